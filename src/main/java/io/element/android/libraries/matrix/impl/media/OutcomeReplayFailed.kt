/*
 * Also field-free, so every ReplayFailed compares equal to every other use.
 */
package io.element.android.libraries.matrix.impl.media

data object ReplayFailed : Outcome
