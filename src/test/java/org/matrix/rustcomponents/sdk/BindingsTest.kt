package org.matrix.rustcomponents.sdk

import com.sun.jna.Memory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import kotlinx.coroutines.runBlocking
import org.junit.Test
import uniffi.matrix_sdk_base.FfiConverterOptionalDuration
import uniffi.matrix_sdk_common.BackgroundTaskFailureReason
import uniffi.matrix_sdk_common.FfiConverterTypeBackgroundTaskFailureReason
import java.nio.ByteBuffer
import java.time.Duration
import uniffi.matrix_sdk_base.`FfiConverterRustBuffer$DefaultImpls` as BaseDefaultImpls

class BindingsTest {
    // A record goes to a buffer and back equal; variant tags read as written, an unknown tag fails.
    @Test
    fun convertersRoundTripAndRejectUnknownTags() {
        val room = SuccessorRoom("!é:x", "spam")
        val buf = FfiConverterTypeSuccessorRoom.INSTANCE.lower(room)
        assertEquals(4 + 5 + 1 + 4 + 4, buf.len.toInt())
        assertEquals(room, FfiConverterTypeSuccessorRoom.INSTANCE.lift(buf))
        assertEquals(SuccessorRoom("!r:x", null), FfiConverterTypeSuccessorRoom.INSTANCE.lift(FfiConverterTypeSuccessorRoom.INSTANCE.lower(SuccessorRoom("!r:x", null))))

        // A variant that nests another tagged value (the queue error) and a map ahead of its trailing flag.
        val failed = EventSendState.SendingFailed(QueueWedgeError.InsecureDevices(mapOf("@a:x" to listOf("D1", "D2"))), true)
        assertEquals(failed, FfiConverterTypeEventSendState.INSTANCE.lift(FfiConverterTypeEventSendState.INSTANCE.lower(failed)))
        val violations = EventSendState.SendingFailed(QueueWedgeError.IdentityViolations(listOf("@a:x", "@b:x")), false)
        assertEquals(violations, FfiConverterTypeEventSendState.INSTANCE.lift(FfiConverterTypeEventSendState.INSTANCE.lower(violations)))

        val error = ByteBuffer.allocate(9).putInt(2).putInt(1).put('x'.code.toByte()).flip()
        assertEquals(BackgroundTaskFailureReason.Error("x"), FfiConverterTypeBackgroundTaskFailureReason.INSTANCE.read(error))
        val unknown = ByteBuffer.allocate(4).putInt(4).flip()
        try {
            FfiConverterTypeBackgroundTaskFailureReason.INSTANCE.read(unknown)
            fail()
        } catch (e: RuntimeException) {
            assertEquals("invalid enum value, something is very wrong!!", e.message)
        }
    }

    // Lowering allocates a buffer of the written length; lifting frees it, and so does a failing write.
    @Test
    fun buffersAreFreedAfterUseAndWhenTheWriteThrows() {
        val before = NativeHeap.liveBuffers
        val buf = BaseDefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalDuration.INSTANCE, Duration.ofSeconds(5, 7))
        assertEquals(13L, buf.len)
        assertEquals(before + 1, NativeHeap.liveBuffers)
        val bytes = buf.data!!.getByteArray(0, 13)
        assertEquals(5L, ByteBuffer.wrap(bytes, 1, 8).getLong())
        uniffi.matrix_sdk_base.`RustBuffer$Companion`.`free$sdk_android_release`(buf)
        assertEquals(before, NativeHeap.liveBuffers)

        try {
            BaseDefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalDuration.INSTANCE, Duration.ofSeconds(-1))
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("Invalid duration, must be non-negative", e.message)
        }
        assertEquals(before, NativeHeap.liveBuffers)

        FfiConverterTypeSuccessorRoom.INSTANCE.lift(FfiConverterTypeSuccessorRoom.INSTANCE.lower(SuccessorRoom("!r:x", null)))
        assertEquals(before, NativeHeap.liveBuffers)

        // A setter lowers its value into a buffer that the native side takes and frees.
        val builder = SqliteStoreBuilder(UniffiLib.newSqliteStoreBuilder()).passphrase("pw")
        assertEquals(before, NativeHeap.liveBuffers)
        assertEquals(listOf<Byte>(1, 0, 0, 0, 2, 'p'.code.toByte(), 'w'.code.toByte()), UniffiLib.sqliteStoreSetting(builder.uniffiCloneHandle(), "passphrase")!!.toList())
    }

    // The native object lives while a call is in flight, is freed once, and a later call fails.
    @Test
    fun wrappedObjectIsDestroyedOnce() {
        lateinit var task: TaskHandle
        val handles = LongArray(1)
        var liveDuringCall = false
        val handle = NativeHeap.create("TaskHandle", Runnable {
            task.destroy()
            liveDuringCall = NativeHeap.isLive(handles[0])
        })
        handles[0] = handle
        task = TaskHandle(handle)
        task.cancel()
        assertTrue(liveDuringCall)
        assertFalse(NativeHeap.isLive(handle))
        task.destroy()
        task.close()
        try {
            task.cancel()
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("TaskHandle object has already been destroyed", e.message)
        }
    }

    // A listener that throws reports status 2 with its message to the caller.
    @Test
    fun throwingListenerReportsStatusTwo() {
        val observer = object : SyncServiceStateObserver {
            override fun onUpdate(state: SyncServiceState) = throw IllegalStateException("observer failed on $state")
        }
        val handle = FfiConverterTypeSyncServiceStateObserver.lower(observer)
        val status = UniffiRustCallStatus()
        uniffiCallbackInterfaceSyncServiceStateObserverOnUpdate.callback(
            handle, FfiConverterTypeSyncServiceState.lower(SyncServiceState.OFFLINE), Memory(8), status,
        )
        assertEquals(2.toByte(), status.code)
        assertTrue(FfiConverterString.lift(status.error_buf).contains("observer failed on OFFLINE"))
    }

    // I3/I4 through a native future: a suspending call completes with its value, or with the error its status reports,
    // and the future is freed either way.
    @Test
    fun asyncCallCompletesThroughTheFuture() = runBlocking {
        val builder = ClientBuilder(UniffiLib.newClientBuilder())
        try {
            builder.build()
            fail()
        } catch (e: ClientBuildException) {
            assertEquals("no homeserver URL or server name set", e.message)
        }
        val configured = builder.homeserverUrl("https://matrix.example").inMemoryStore()
        assertEquals("https://matrix.example", String(UniffiLib.clientBuilderSetting(configured.uniffiCloneHandle(), "homeserver_url") as ByteArray))
        val client = configured.build()
        assertFalse(client.hasSynced)
        assertEquals(0, NativeHeap.live("RustFuture"))
        assertEquals(0, NativeHeap.live("Client"))
    }

    // I1 over the list-update sequences, whose first-commit reader or writer meets a separate element converter:
    // space filters read inline and written by FfiConverterTypeSpaceFilter, live-location shares written inline and read by read_2.
    @Test
    fun listUpdateSequencesRoundTrip() {
        val filter = SpaceFilter(SpaceRoom(), 3, listOf("!a:x", "é"))
        val filters = listOf(`SpaceFilterUpdate$Insert`(2, filter), `SpaceFilterUpdate$Clear`, `SpaceFilterUpdate$Reset`(listOf(filter, filter)))
        val filterConverter = FfiConverterSequenceTypeSpaceFilterUpdate.INSTANCE
        assertEquals(filters, filterConverter.lift(filterConverter.lower(filters)))

        val share = LiveLocationShare(LastLocation(LocationContent(), 7L), "@u:x", 1L, 60_000L, "\$b")
        val shares = listOf(`LiveLocationShareUpdate$PushBack`(share), `LiveLocationShareUpdate$Set`(1, share.copy(lastLocation = null)))
        val shareConverter = FfiConverterSequenceTypeLiveLocationShareUpdate.INSTANCE
        assertEquals(shares, shareConverter.lift(shareConverter.lower(shares)))

        try {
            FfiConverterSequenceTypeSpaceListUpdate.INSTANCE.read(ByteBuffer.allocate(8).putInt(1).putInt(12).flip())
            fail()
        } catch (e: RuntimeException) {
            assertEquals("invalid enum value, something is very wrong!!", e.message)
        }
    }

    // I3 through the wrappers that await two-argument polls (SpaceRoomList) or free with their own function (Encryption).
    @Test
    fun spaceRoomListAndEncryptionCallThroughTheirHandles() = runBlocking {
        val state = UniffiLib.SpaceRoomListState(SpaceRoom())
        val list = SpaceRoomList(NativeHeap.create("SpaceRoomList", state))
        list.paginate()
        val task = list.subscribeToRoomUpdate(object : SpaceRoomListEntriesListener {
            override fun onUpdate(rooms: List<SpaceListUpdate>) = Unit
        })
        assertEquals(1, state.listeners.size)
        task.cancel()
        assertEquals(0, state.listeners.size)
        assertTrue(list.space() != null)
        list.destroy()
        assertEquals(0, NativeHeap.live("SpaceRoomList"))
        assertEquals(0, NativeHeap.live("RustFuture"))
        try {
            list.reset()
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("SpaceRoomList object has already been destroyed", e.message)
        }

        val encryptionState = mutableMapOf<String, Any?>("backup_exists_on_server" to true)
        val encryption = Encryption(NativeHeap.create("Encryption", encryptionState))
        assertTrue(encryption.backupExistsOnServer())
        encryption.recoverAndFixBackup("key")
        assertEquals("key", encryptionState["recover_and_fix_backup"])
        encryption.destroy()
        encryption.close()
        assertEquals(0, NativeHeap.live("Encryption"))
    }
}
