package io.element.android.features.selfupdate.impl

/**
 * Result of one download attempt; sealed, so a when is exhaustive.
 */
internal sealed interface DownloadOutcome
