package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.provider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) {
        val contextInstance: Context = context

        // preferences/push: app scope, session storage, the preferences and push store factories, the work
        // scheduler; the
        // session preferences factory follows the sessions and sweeps orphaned files at start.
        val providesAppCoroutineScopeProvider: Provider<CoroutineScope> =
            DoubleCheck.provider(provider { CoroutineScope(SupervisorJob() + Dispatchers.Default) })
        val defaultSessionObserverProvider: Provider<DefaultSessionObserver> = DoubleCheck.provider(provider { DefaultSessionObserver() })
        val databaseSessionStoreProvider: Provider<DatabaseSessionStore> = DoubleCheck.provider(
            provider { DatabaseSessionStore(defaultSessionObserverProvider(), File(contextInstance.filesDir, "sessions")) },
        )
        val defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory> =
            DoubleCheck.provider(provider { DefaultPreferencesDataStoreFactory(contextInstance) })
        val defaultSessionPreferencesStoreFactoryProvider: Provider<DefaultSessionPreferencesStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultSessionPreferencesStoreFactory(contextInstance, providesAppCoroutineScopeProvider(), databaseSessionStoreProvider()).also {
                    defaultSessionObserverProvider().addListener(it.sessionListener)
                }
            },
        )
        val defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory> = DoubleCheck.provider(
            provider {
                DefaultUserPushStoreFactory().also {
                    it.cache = ConcurrentHashMap<Any, Any>()
                    it.context = contextInstance
                    it.preferenceDataStoreFactory = defaultPreferencesDataStoreFactoryProvider()
                }
            },
        )
        val defaultWorkManagerSchedulerProvider: Provider<DefaultWorkManagerScheduler> =
            DoubleCheck.provider(provider { DefaultWorkManagerScheduler(contextInstance) })

        init {
            // The startup sweep of orphaned session preferences files; awaitReadinessFor waits for it.
            val sessionPreferencesStoreFactory = defaultSessionPreferencesStoreFactoryProvider()
            val sweepGate = CompletableDeferred<Unit>()
            sessionPreferencesStoreFactory.sweepGate = sweepGate
            providesAppCoroutineScopeProvider().launch(Dispatchers.IO) {
                try {
                    sessionPreferencesStoreFactory.sweep()
                } finally {
                    sweepGate.complete(Unit)
                }
            }
        }
        // end preferences/push
    }
}
