package io.element.android.libraries.matrix.impl.media

import java.io.IOException

/** The transfer failed with an I/O error. */
data class NetworkError(val cause: IOException) : Outcome
