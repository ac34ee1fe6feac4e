package io.element.android.features.selfupdate.impl

/**
 * The download has to be restarted from a clean state.
 */
internal data object RestartClean : DownloadOutcome
