/*
 * Groups native sticker pack IDs with the issues found for them and a flag for rejection.
 */
package io.element.android.features.messages.impl.stickers

import kotlinx.collections.immutable.ImmutableList

data class NativeStickerSubscriptions(
    val packIds: ImmutableList<NativeStickerPackId>,
    val issues: ImmutableList<NativeStickerIssue>,
    val isRejected: Boolean,
)
