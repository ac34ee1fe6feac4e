/*
 * Personal sticker packs with size totals and issues.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.features.messages.impl.stickers.NativeStickerRepository.Snapshot

internal class PersonalSnapshot(
    val packs: List<NativeStickerPack>,
    override val bytes: Long,
    override val items: Int,
    val issues: Set<NativeStickerIssue>,
) : Snapshot {
    /**
     * Equality ignores bytes and items, comparing only packs and issues.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonalSnapshot) return false
        return packs == other.packs && issues == other.issues
    }

    /**
     * Hashes the same two fields equals compares, so equal snapshots hash alike.
     */
    override fun hashCode(): Int = packs.hashCode() * 31 + issues.hashCode()

    override fun toString(): String = "PersonalSnapshot(packs=$packs, issues=$issues)"
}
