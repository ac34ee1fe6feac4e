package io.element.android.libraries.matrix.impl.media

/** Tells whether a cache-wipe counter value is still the baseline. */
internal class WipeBaselineMatcher(private val wipesBaseline: Long) {
    /**
     * True only on exact equality; any other counter value, higher or lower, is false.
     */
    suspend operator fun invoke(value: Long): Boolean = value == wipesBaseline
}
