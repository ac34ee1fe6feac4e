/*
 * The next attempt may run once delayMillis milliseconds have passed.
 */
package io.element.android.libraries.matrix.impl.media

internal data class After(val delayMillis: Long) : NextAttempt
