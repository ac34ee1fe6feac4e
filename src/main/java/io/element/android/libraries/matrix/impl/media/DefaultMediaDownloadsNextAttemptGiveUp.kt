/*
 * A NextAttempt case that carries no data and means no further attempt.
 */
package io.element.android.libraries.matrix.impl.media

internal data object GiveUp : NextAttempt
