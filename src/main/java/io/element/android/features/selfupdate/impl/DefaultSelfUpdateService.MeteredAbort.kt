package io.element.android.features.selfupdate.impl

/**
 * Thrown to abort a download in progress when only a metered network is available.
 */
internal class MeteredAbort(message: String) : Exception(message)
