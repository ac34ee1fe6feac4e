package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService.PendingInstall

/** Blocks that [DefaultSelfUpdateService] runs off the main thread while installing [install]. */
internal class InstallUpdateLambda(
    private val install: PendingInstall,
    private val service: DefaultSelfUpdateService,
) {
    /** Deletes the downloaded file and forgets the persisted offer. */
    fun discard() = run {
        // The result of delete is not checked, so the persisted offer is cleared even if the file
        // remains.
        install.file.delete()
        service.clearPersistedOffer()
    }

    /** Whether the downloaded file still exists and matches the offered version. */
    fun isInstallable(): Boolean =
        install.file.let { it.exists() && service.verifyApkPackage(it, install.offer.versionCode) }

    /** Persists the offer of [install]. */
    fun persist() = service.persistOffer(install.offer, false)
}
