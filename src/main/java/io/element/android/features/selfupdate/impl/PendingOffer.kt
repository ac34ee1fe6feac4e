/*
 * Serializable update offer holding its version code, version name and APK URL.
 */
package io.element.android.features.selfupdate.impl

import kotlinx.serialization.Serializable

@Serializable
internal data class PendingOffer(val versionCode: Long, val versionName: String, val apkUrl: String)
