package io.element.android.libraries.indicator.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/** Tells whether the session needs the user's attention (verification, recovery). */
class DefaultIndicatorService(
    sessionVerificationService: Any,
    encryptionService: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var sessionVerificationService: Provider<*>? = null
        @JvmField var encryptionService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> DefaultIndicatorService(sessionVerificationService!!()!!, encryptionService!!()!!)
            else -> error("no binding $classId")
        }
    }
}
