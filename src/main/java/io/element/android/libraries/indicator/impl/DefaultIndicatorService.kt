package io.element.android.libraries.indicator.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DefaultIndicatorService {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var sessionVerificationService: Provider<*>? = null
        @JvmField var encryptionService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
