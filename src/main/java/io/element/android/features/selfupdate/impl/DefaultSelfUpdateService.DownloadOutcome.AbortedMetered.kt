package io.element.android.features.selfupdate.impl

/**
 * The download was stopped because only a metered network was available.
 */
internal data object AbortedMetered : DownloadOutcome
