package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** Creates the session graph of a signed-in client, nested in the app graph. */
class DefaultSessionGraphFactory(private val appGraphImpl: AppGraph.Impl) {
    fun create(matrixClient: RustMatrixClient): SessionGraph = AppGraph.Impl.SessionGraphImpl(appGraphImpl, matrixClient)

    class MetroFactory(private val appGraphImpl: Provider<AppGraph.Impl>) : Factory<DefaultSessionGraphFactory> {
        override fun invoke() = DefaultSessionGraphFactory(appGraphImpl())
    }
}
