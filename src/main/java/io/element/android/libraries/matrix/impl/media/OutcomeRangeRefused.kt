package io.element.android.libraries.matrix.impl.media

/** A resumed request was answered without honouring the requested range. */
data object RangeRefused : Outcome
