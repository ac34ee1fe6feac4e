package io.element.android.features.selfupdate.impl

import kotlinx.serialization.Serializable

/**
 * The JSON manifest describing the latest available build: its version and where to download the APK.
 */
@Serializable
data class UpdateManifest(
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
)
