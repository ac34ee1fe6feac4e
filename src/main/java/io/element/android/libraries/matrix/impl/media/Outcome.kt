package io.element.android.libraries.matrix.impl.media

/**
 * Result of a single media download attempt.
 */
sealed interface Outcome
