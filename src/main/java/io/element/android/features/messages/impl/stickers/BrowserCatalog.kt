package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.collections.immutable.toImmutableSet

internal class BrowserCatalog(
    private val repository: NativeStickerRepository,
    currentRoomId: String,
    accounts: Accounts,
    private val synced: Boolean,
) {
    // The current room comes first, followed by at most 32 other subscribed rooms restricted to their subscribed state keys.
    private val sources = buildList {
        // A null key set keeps all of the current room's packs.
        add(SourceRoom(currentRoomId, null))
        accounts.subscriptions?.packIds.orEmpty()
            .mapNotNull { id -> id.roomId?.takeUnless { it == currentRoomId } }.distinct()
            .sorted().take(32).forEach { room ->
                add(SourceRoom(room, accounts.subscriptions?.packIds.orEmpty()
                    .filter { it.roomId == room }.map { it.stateKey }.toImmutableSet()))
            }
    }
    private val roomOrder = sources.withIndex().associate { RoomId(it.value.roomId) to it.index }

    /**
     * Every room starts as loading, so the catalog reports loading until each room has sent a
     * snapshot.
     */
    private val statuses = sources.associate { RoomId(it.roomId) to RoomStatus(emptySet(), true) }.toMutableMap()
    private val accountIssues = (accounts.issues + accounts.subscriptions?.issues.orEmpty() + accounts.personal?.issues.orEmpty()).toMutableSet()
    private var retainedPackIds: Set<NativeStickerPackId> = emptySet()
    var value: NativeStickerCatalog = repository.boundedCatalog(accounts.personal?.packs.orEmpty(), accountIssues, synced, true, retainedPackIds)
        private set

    init {
        if (NativeStickerIssue.LimitExceeded in value.issues) accountIssues += NativeStickerIssue.LimitExceeded
        // Counts distinct external rooms before the cap of 32, so 33 subscribed rooms flag
        // LimitExceeded although only 32 are loaded.
        val externalRooms = accounts.subscriptions?.packIds.orEmpty().mapNotNull { it.roomId }.map(::RoomId)
            .filterNot { it.value == currentRoomId }.toSet().size
        if (externalRooms > 32) accountIssues += NativeStickerIssue.LimitExceeded
    }

    fun update(room: SourceRoom, snapshot: RoomSnapshot): NativeStickerCatalog {
        statuses[RoomId(room.roomId)] = RoomStatus(snapshot.issues, snapshot.loading)
        // Replaces only this room's retained ids, so ids a room no longer reports drop out on its
        // next update.
        retainedPackIds = retainedPackIds.filterNot { it.roomId == room.roomId }.toSet() + snapshot.retainedPackIds
        val packs = (value.packs.filterNot { it.id.roomId == room.roomId } + snapshot.packs.filter {
            room.keys == null || it.id.stateKey in room.keys
        }).sortedWith(compareBy<NativeStickerPack> {
            it.id.roomId?.let { roomId -> roomOrder[RoomId(roomId)] } ?: Int.MAX_VALUE
        }.thenBy { it.id.stateKey })
        value = repository.boundedCatalog(packs, accountIssues + statuses.values.flatMap { status -> status.issues }, synced, statuses.values.any { status -> status.loading }, retainedPackIds)
        // Keeps only retained ids whose packs survived the bound.
        retainedPackIds = value.packs.map { it.id }.filter { it in retainedPackIds }.toSet()
        // Once the bound is hit, LimitExceeded stays in accountIssues for every later update.
        if (NativeStickerIssue.LimitExceeded in value.issues) accountIssues += NativeStickerIssue.LimitExceeded
        return value
    }
}
