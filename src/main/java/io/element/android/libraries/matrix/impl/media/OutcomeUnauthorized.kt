package io.element.android.libraries.matrix.impl.media

/** The server answered `401`. */
data object Unauthorized : Outcome
