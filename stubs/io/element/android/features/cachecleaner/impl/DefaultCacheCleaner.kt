// Stand-in for the cache cleaner, which only merged factories build or pass on here.
package io.element.android.features.cachecleaner.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Only holds its eight constructor inputs as read-only properties; it declares no methods.
 */
class DefaultCacheCleaner(
    val coroutineScope: CoroutineScope,
    val dispatchers: CoroutineDispatchers,
    val cacheDir: File,
    val appCacheDir: File,
    val appPreferencesStore: DefaultAppPreferencesStore,
    val mediaCacheGuard: MediaCacheGuard,
    val sessionStore: DatabaseSessionStore,
    val sessionObserver: DefaultSessionObserver,
)
