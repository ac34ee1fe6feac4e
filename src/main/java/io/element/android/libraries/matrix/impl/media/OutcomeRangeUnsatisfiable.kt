package io.element.android.libraries.matrix.impl.media

/** The server answered `416` to a resumed request. */
data object RangeUnsatisfiable : Outcome
