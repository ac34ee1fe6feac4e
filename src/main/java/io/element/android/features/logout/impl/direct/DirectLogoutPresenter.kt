package io.element.android.features.logout.impl.direct

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DirectLogoutPresenter {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var encryptionService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
