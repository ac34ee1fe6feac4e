/*
 * Factories that derive app-wide values from the application context. Each one reads the context
 * provider again on every invoke.
 */
package io.element.android.x.di

import android.content.Context
import android.content.res.Resources
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import java.io.File

/** The app's bindings over the application context. */
class AppBindingContainer {
    class ProvidesResourcesMetroFactory(private val context: Provider<Context>) : Factory<Resources> {
        override fun invoke(): Resources = context().resources
    }

    class ProvidesBaseDirectoryMetroFactory(private val context: Provider<Context>) : Factory<File> {
        /**
         * The result is a child of filesDir named sessions. File only builds the path and does not
         * create the directory.
         */
        override fun invoke() = File(context().filesDir, "sessions")
    }

    class ProvidesCacheDirectoryMetroFactory(private val context: Provider<Context>) : Factory<File> {
        override fun invoke(): File = context().cacheDir
    }

    class ProvidesMediaCacheDirectoryMetroFactory(private val context: Provider<Context>) : Factory<File> {
        /**
         * The path is nested two levels below cacheDir. It is not created here.
         */
        override fun invoke() = File(context().cacheDir, "temp/media")
    }
}
