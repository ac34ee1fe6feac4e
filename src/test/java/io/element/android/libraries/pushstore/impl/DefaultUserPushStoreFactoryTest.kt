/*
 * Checks the per-user push store that the app graph's factory hands out. A Preferences DataStore
 * is first written under the old file name and closed. The factory then opens the user's store,
 * moves that value into it and removes the old file. Values written through the store are then
 * read back through a graph built from scratch.
 */
package io.element.android.libraries.pushstore.impl

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import io.element.android.x.MainApplication
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultUserPushStoreFactoryTest {
    private val application = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun `a user's push store keeps its values and a store under the old name is migrated`() = runBlocking {
        // A store written under the old name, the raw user ID.
        val legacy = application.preferencesDataStoreFile("push_store_@bob:example.org")
        // The legacy store gets its own Job so that cancelAndJoin can stop it. No DataStore is
        // then still active on that file when the factory migrates and deletes it.
        val legacyJob = Job()
        PreferenceDataStoreFactory.create(CoroutineScope(legacyJob)) { legacy }
            .edit { it[stringPreferencesKey("pushProviderName")] = "UnifiedPush" }
        legacyJob.cancelAndJoin()

        // application.get() gives the app graph, which provides the factory under test.
        val factory = application.get().defaultUserPushStoreFactoryProvider()
        val store = factory.getOrCreate_gv_vgKQ("@bob:example.org")
        // A second request for the same user ID must return the cached instance, not open the file
        // again.
        assertSame(store, factory.getOrCreate_gv_vgKQ("@bob:example.org"))
        // The migration deletes the old-name file once its values are copied.
        assertFalse(legacy.exists())
        assertEquals("UnifiedPush", store.getPushProviderName())
        store.setCurrentRegisteredPushKey("https://push.example.org/abc")
        store.setNotificationEnabledForDevice(false)

        // After a restart the values are read back from the file.
        val restarted = AppGraph.Impl(application).defaultUserPushStoreFactoryProvider().getOrCreate_gv_vgKQ("@bob:example.org")
        // A new AppGraph.Impl has a factory of its own. These values therefore come from what the
        // first store persisted, not from the first store's memory.
        assertEquals("https://push.example.org/abc", restarted.getCurrentRegisteredPushKey())
        assertEquals(false, restarted.getNotificationEnabledForDevice())
    }
}
