/*
 * Holds one immutable snapshot of native sticker packs, together with their reported issues,
 * loading and initial-sync flags, and the room IDs marked stale.
 */
package io.element.android.features.messages.impl.stickers

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf

/**
 * The defaults describe an empty, settled catalog: no packs or issues, not loading, initial sync
 * complete, and no stale rooms.
 */
data class NativeStickerCatalog(
    val packs: ImmutableList<NativeStickerPack> = persistentListOf(),
    val issues: ImmutableList<NativeStickerIssue> = persistentListOf(),
    val isLoading: Boolean = false,
    val isInitialSyncComplete: Boolean = true,
    val staleRoomIds: ImmutableSet<String> = persistentSetOf(),
)
