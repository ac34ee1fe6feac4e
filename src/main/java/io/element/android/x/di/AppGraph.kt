package io.element.android.x.di

import android.content.Context
import dev.chrisbanes.haze.Pool
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.provider
import io.element.android.features.messages.impl.stickers.DefaultCustomStickerProfileRegistry
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) {
        val contextInstance: Context = context

        // stickers: session storage, and the WebView profile registry whose start() cleans up profiles of signed-out sessions
        val defaultSessionObserverProvider: Provider<DefaultSessionObserver> = DoubleCheck.provider(provider { DefaultSessionObserver() })
        val databaseSessionStoreProvider: Provider<DatabaseSessionStore> =
            DoubleCheck.provider(provider { DatabaseSessionStore(defaultSessionObserverProvider(), File(contextInstance.filesDir, "sessions")) })
        val defaultCustomStickerProfileRegistryProvider: Provider<DefaultCustomStickerProfileRegistry> = DoubleCheck.provider(
            provider {
                DefaultCustomStickerProfileRegistry(
                    store = Pool(File(contextInstance.filesDir, "sticker_profiles.json")),
                    sessionStore = databaseSessionStoreProvider(),
                    sessionObserver = defaultSessionObserverProvider(),
                    scope = CoroutineScope(SupervisorJob()),
                    mainContext = contextInstance.mainExecutor.asCoroutineDispatcher(),
                )
            },
        )

        fun customStickerProfileCleanup(): DefaultCustomStickerProfileRegistry = defaultCustomStickerProfileRegistryProvider()
        // end stickers
    }
}
