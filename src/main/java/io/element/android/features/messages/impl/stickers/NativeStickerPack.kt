/*
 * Groups one titled sticker pack, its optional avatar URL and its list of stickers under a single
 * pack ID.
 */
package io.element.android.features.messages.impl.stickers

import kotlinx.collections.immutable.ImmutableList

data class NativeStickerPack(
    val id: NativeStickerPackId,
    val title: String,
    val avatarUrl: String?,
    val stickers: ImmutableList<NativeStickerItem>,
)
