/*
 * Serializable pending offer extended with an optional session id and install-permission flag,
 * both null by default.
 */
package io.element.android.features.selfupdate.impl

import kotlinx.serialization.Serializable

@Serializable
internal data class PendingOfferRecord(
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
    val sessionId: Int? = null,
    val awaitingInstallPermission: Boolean? = null,
) {
    /**
     * Drops sessionId and the flag, so comparing offers ignores them.
     */
    val offer: PendingOffer get() = PendingOffer(
        versionCode = versionCode,
        versionName = versionName,
        apkUrl = apkUrl,
    )
}
