/*
 * Lists the stages a self-update flow can report, from idle through checking, download and install
 * to error, as a sealed set so a when over it must cover each case.
 */
package io.element.android.features.selfupdate.api

sealed interface SelfUpdateState {
    /** Nothing is in progress. */
    data object Idle : SelfUpdateState
    /** A check is in progress. */
    data object Checking : SelfUpdateState
    /** Already up-to-date. */
    data object UpToDate : SelfUpdateState
    /** Newer version available, not yet downloaded. */
    data class UpdateAvailable(var versionName: String, var versionCode: Long, var apkUrl: String) : SelfUpdateState
    /** APK is currently being downloaded. */
    data class Downloading(val progress: Float) : SelfUpdateState
    /**
     * Holds only the version name and no progress value.
     */
    data class Verifying(var versionName: String) : SelfUpdateState

    /** APK downloaded and ready to install. */
    data class ReadyToInstall(val versionName: String) : SelfUpdateState
    /**
     * progress is nullable here, so this stage can report no fraction at all, unlike Downloading.
     */
    data class Installing(val versionName: String, val progress: Float?) : SelfUpdateState
    /** The update failed with an error. */
    data class Error(var message: String) : SelfUpdateState
}
