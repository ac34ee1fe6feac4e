package io.element.android.x

import android.app.Application
import io.element.android.x.di.AppGraph
import java.util.function.Supplier

/**
 * The process's Application: it owns the app graph. Startup initializers run from their provider
 * before [onCreate], so the graph is created on first use and handed out through [get].
 */
class MainApplication : Application(), Supplier<AppGraph.Impl> {
    private val graph by lazy { AppGraph.Impl(this) }

    override fun get(): AppGraph.Impl = graph

    override fun onCreate() {
        super.onCreate()
        graph
    }
}
