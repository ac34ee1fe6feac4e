package io.element.android.libraries.matrix.impl.media

import java.io.File

/** The whole body is now on disk in [partFile]. */
data class Done(val partFile: File) : Outcome
