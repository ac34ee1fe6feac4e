/*
 * Tests a notification settings service built over a RustMatrixClient. The first test writes each
 * preset with changePreset. A second service over the same client must then read the same preset
 * back from the push rules, while the writer's flow holds only that room. The second test turns
 * automatic syncing off so that the test itself decides when a change is confirmed. A change stays
 * pending until a manual sync. A change whose caller is cancelled before any sync leaves the
 * earlier confirmed preset in place.
 */
package io.element.android.libraries.matrix.impl.notificationsettings

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationPreset
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.matrix.rustcomponents.sdk.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustNotificationSettingsServiceTest {
    private val roomId = RoomId("!room:example.org")
    /**
     * Every service in this class shares this one client, whose scope has a plain Job that is
     * never cancelled.
     */
    private val client = RustMatrixClient(Client("@me:example.org"), CoroutineScope(Job()))
    private val service = RustNotificationSettingsService(client)

    @Test
    fun `each preset is written as push rules and read back as the same preset`() = runBlocking {
        RoomNotificationPreset.entries.forEach { preset ->
            assertTrue(service.changePreset(preset, roomId).isSuccess)
            // A fresh service reads only the push rules.
            val reader = RustNotificationSettingsService(client)
            reader.refreshPresets()
            assertEquals(preset, reader.snapshot.presets[roomId])
            // Only one room is used, so after each preset the flow's map has exactly one entry.
            assertEquals(mapOf(roomId to preset), service.roomNotificationPresets.value)
        }
    }

    @Test
    fun `a change is confirmed by a later sync, and one that is not confirmed is rolled back`() = runBlocking {
        // Syncs now happen only when the test calls sync().
        client.innerClient.isSyncing = false
        val confirmed = async { service.changePreset(RoomNotificationPreset.CALLS_ONLY, roomId) }
        // Polls every 10 ms until the change is pending confirmation, so the sync below runs after
        // the write and not before it.
        while (service.pending[roomId]?.awaitingConfirmation != true) delay(10)
        client.innerClient.sync()
        assertTrue(confirmed.await().isSuccess)

        // Without a sync the change is never read back; the caller gives up while waiting.
        val change = launch { service.changePreset(RoomNotificationPreset.MUTE_ALL, roomId) }
        while (service.pending[roomId]?.awaitingConfirmation != true) delay(10)
        // Cancels the waiting changePreset and waits until it has finished.
        change.cancelAndJoin()

        // After a sync and refresh, the room still reads CALLS_ONLY: the cancelled MUTE_ALL did
        // not stick.
        client.innerClient.sync()
        service.refreshPresets()
        assertEquals(RoomNotificationPreset.CALLS_ONLY, service.snapshot.presets[roomId])
        assertEquals(mapOf(roomId to RoomNotificationPreset.CALLS_ONLY), service.roomNotificationPresets.value)
    }
}
