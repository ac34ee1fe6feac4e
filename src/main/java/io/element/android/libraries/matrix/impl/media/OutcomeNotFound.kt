package io.element.android.libraries.matrix.impl.media

/** The server answered `404`. */
data object NotFound : Outcome
