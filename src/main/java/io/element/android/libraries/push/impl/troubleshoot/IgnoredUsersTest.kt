package io.element.android.libraries.push.impl.troubleshoot

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class IgnoredUsersTest {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var stringProvider: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
