package io.element.android.libraries.matrix.impl.media

/** When the next download attempt may run. */
internal sealed interface NextAttempt
