/*
 * Builds a sticker catalog from room state and account data on a RustMatrixClient and checks the
 * packs, their order, and how a room-state change refreshes them. pack builds an image-pack state
 * event whose display name equals its state key, and cat, smile and dog are image entries for it.
 * The test feeds two joined rooms and account data into the client and creates a
 * NativeStickerRepository on Dispatchers.Default. It then collects StickerCatalog's flow into a
 * channel and skips loading catalogs before asserting.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.matrix.rustcomponents.sdk.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickerCatalogTest {
    /**
     * images is spliced raw into the images object, so several entries must be joined with a
     * comma.
     */
    private fun pack(type: String, key: String, images: String) =
        Json.parseToJsonElement("""{"type":"$type","state_key":"$key","content":{"pack":{"display_name":"$key"},"images":{$images}}}""")

    /**
     * cat has a body and size info, smile is marked for emoticon usage only, and dog has just a
     * URL.
     */
    private val cat = """"cat":{"url":"mxc://x/cat","body":"a cat","info":{"w":64,"h":64,"mimetype":"image/png"}}"""
    private val smile = """"smile":{"url":"mxc://x/smile","usage":["emoticon"]}"""
    private val dog = """"dog":{"url":"mxc://x/dog"}"""

    @Test
    fun `lists the room, subscribed and personal packs and refreshes when a pack changes`() = runBlocking {
        val client = RustMatrixClient(Client("@me:localhost"), CoroutineScope(SupervisorJob()))
        val here = RoomId("!here:x")
        val there = RoomId("!there:x")
        // The room here gets a good pack, main, and a pack bad whose images is an array instead of
        // an object.
        client.onRoomUpdate(
            RoomInfo(here, CurrentUserMembership.JOINED),
            listOf(pack("m.image_pack", "main", "$cat,$smile"), Json.parseToJsonElement("""{"type":"m.image_pack","state_key":"bad","content":{"images":[]}}""")),
        )
        // The room there has two packs, but only subscribed is named in the account data below.
        client.onRoomUpdate(
            RoomInfo(there, CurrentUserMembership.JOINED),
            listOf(pack("m.image_pack", "subscribed", dog), pack("m.image_pack", "other", dog)),
        )
        val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.Default)
        // Personal is the title the repository gives the user's own pack, as asserted below.
        val repository = NativeStickerRepository(
            client, scope, Dispatchers.Default, NativeStickerPackDecoder(), NativeStickerRepositoryLimits(), TimeSource.Monotonic, Semaphore(3), "Personal",
        )
        // Before the initial sync the catalog says so, whatever the user's role.
        assertFalse(repository.cachedCatalog(here, currentUserIsAdmin = true).isInitialSyncComplete)
        // The account data subscribes to the pack subscribed in !there:x and gives the user's own
        // images.
        client.setAccountData("m.image_pack.rooms", """{"rooms":{"!there:x":{"subscribed":{}}}}""")
        client.setAccountData("im.ponies.user_emotes", """{"images":{$dog}}""")
        // Unlimited capacity, so the collector's send never suspends.
        val catalogs = Channel<NativeStickerCatalog>(Channel.UNLIMITED)
        val job = launch(Dispatchers.Default) {
            StickerCatalog(repository, client).catalog(here, currentUserIsAdmin = false, MutableSharedFlow()).collect { catalogs.send(it) }
        }
        // Reads catalogs for up to 10 seconds, skipping those still loading, and returns the first
        // one that is not.
        suspend fun settled(): NativeStickerCatalog = withTimeout(10_000) {
            var catalog = catalogs.receive()
            while (catalog.isLoading) catalog = catalogs.receive()
            catalog
        }

        val first = settled()
        // The expected order is the room's own pack, the subscribed pack, then the personal pack
        // with no room and an empty key; other is left out.
        assertEquals(
            listOf(NativeStickerPackId("!here:x", "main"), NativeStickerPackId("!there:x", "subscribed"), NativeStickerPackId(null, "")),
            first.packs.map { it.id },
        )
        // Only cat is listed: smile, whose usage is only emoticon, is not.
        assertEquals(listOf("cat"), first.packs[0].stickers.map { it.shortcode })
        assertEquals("a cat", first.packs[0].stickers[0].selection.body)
        assertEquals("Personal", first.packs[2].title)
        // The bad pack shows up as a Malformed issue while the other packs still load.
        assertTrue(NativeStickerIssue.Malformed in first.issues)

        // main now holds cat and dog, and the catalog flow is expected to refresh from this
        // update.
        client.onRoomUpdate(RoomInfo(here, CurrentUserMembership.JOINED), listOf(pack("m.image_pack", "main", "$cat,$dog")))
        var changed = settled()
        // Settled catalogs from before the refresh may still arrive, so reading goes on until main
        // has two stickers.
        while (changed.packs[0].stickers.size != 2) changed = settled()
        assertEquals(listOf("cat", "dog"), changed.packs[0].stickers.map { it.shortcode })
        // Both the collector and the repository's scope are cancelled, so runBlocking can return.
        job.cancel()
        scope.cancel()
    }
}
