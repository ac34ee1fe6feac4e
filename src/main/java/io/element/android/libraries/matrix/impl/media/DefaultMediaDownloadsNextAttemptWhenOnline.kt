/*
 * A NextAttempt case tied to the network being online, with no delay.
 */
package io.element.android.libraries.matrix.impl.media

internal data object WhenOnline : NextAttempt
