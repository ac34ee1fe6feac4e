/*
 * Supplies the live location share manager: on each invoke the factory calls its five providers
 * and passes their values to a new manager.
 */
package io.element.android.features.location.impl.live

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** Manages the session's active live location shares. */
class DefaultActiveLiveLocationShareManager(
    matrixClient: RustMatrixClient,
    coordinator: Any,
    liveLocationStore: Any,
    clock: Any,
    sessionObserver: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        /**
         * All five providers must be set before invoke; a null field or a null provided value
         * fails its !! check with NullPointerException.
         */
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var coordinator: Provider<*>? = null
        @JvmField var liveLocationStore: Provider<*>? = null
        @JvmField var clock: Provider<*>? = null
        @JvmField var sessionObserver: Provider<*>? = null

        /**
         * Only classId 0 builds anything, and any other id throws IllegalStateException; a matrix
         * client that is not a RustMatrixClient fails the cast.
         */
        override fun invoke(): Any = when (classId) {
            0 -> DefaultActiveLiveLocationShareManager(
                matrixClient!!() as RustMatrixClient,
                coordinator!!()!!,
                liveLocationStore!!()!!,
                clock!!()!!,
                sessionObserver!!()!!,
            )
            else -> error("no binding $classId")
        }
    }
}
