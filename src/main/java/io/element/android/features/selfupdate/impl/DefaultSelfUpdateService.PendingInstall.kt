package io.element.android.features.selfupdate.impl

import java.io.File

/**
 * A downloaded APK [file] waiting to be installed for [offer].
 */
internal data class PendingInstall(val offer: PendingOffer, val file: File)
