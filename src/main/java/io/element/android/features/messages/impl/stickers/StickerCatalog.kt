package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The native sticker catalog of one room: the cached catalog first, then the fresh one, updated
 * each time one of its rooms changes (its image-pack state included) or a refresh is asked for.
 */
class StickerCatalog(
    private val repository: NativeStickerRepository,
    private val client: RustMatrixClient,
) {
    fun catalog(
        roomId: RoomId,
        currentUserIsAdmin: Boolean,
        refreshes: Flow<StickerPickerRefresh>,
    ): Flow<NativeStickerCatalog> = channelFlow {
        send(repository.cachedCatalog(roomId, currentUserIsAdmin))
        val browser = repository.freshCatalog(roomId, currentUserIsAdmin)
        send(browser.value)
        // Snapshots of the rooms are merged one at a time, as ReduxStoreCollector.emitRoomSnapshot does.
        val mutex = Mutex()
        browser.sources.forEach { source ->
            launch {
                var latest: RoomInfo? = null
                merge(
                    // The first read may reuse the cache; a later change of the room reads it again.
                    client.getRoomInfoFlow(RoomId(source.roomId)).withIndex().map { (index, info) ->
                        info.orElse(null) to if (index == 0) StickerPickerRefresh.Passive else StickerPickerRefresh.Force
                    },
                    refreshes.map { null to it },
                ).collectLatest { (info, refresh) ->
                    if (info != null) latest = info
                    val current = latest ?: return@collectLatest
                    val snapshot = repository.refreshRoom(source, current, refresh)
                    mutex.withLock { send(browser.update(source, snapshot)) }
                }
            }
        }
        awaitClose()
    }
}
