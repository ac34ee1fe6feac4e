package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.work.hash
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

/**
 * The preferences of one session, kept in `session_<first 16 hex digits of the user ID's hash>_preferences`.
 * The store runs in [storeJob], a child of [scope]: cancelling it closes the store.
 */
class DefaultSessionPreferencesStore(
    context: Context,
    userId: UserId,
    scope: CoroutineScope,
) {
    /** Set once the session is deleted or the store retired: this store must not serve the session any more. */
    @Volatile
    var cleared: Boolean = false

    val storeJob: Job = SupervisorJob(scope.coroutineContext[Job])

    val store: DataStore<Preferences> = PreferenceDataStoreFactory.create(scope = scope + storeJob) {
        context.preferencesDataStoreFile("session_${userId.value.hash().take(16)}_preferences")
    }
}
