package io.element.android.features.logout.impl.direct

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** Presenter of the direct logout dialog. */
class DirectLogoutPresenter(
    matrixClient: RustMatrixClient,
    encryptionService: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var encryptionService: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> DirectLogoutPresenter(matrixClient!!() as RustMatrixClient, encryptionService!!()!!)
            else -> error("no binding $classId")
        }
    }
}
