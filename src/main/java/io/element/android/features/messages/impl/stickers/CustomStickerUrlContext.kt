/*
 * Immutable user, room and theme values, where display name and avatar URL may be null.
 */
package io.element.android.features.messages.impl.stickers

internal data class CustomStickerUrlContext(
    val userId: String,
    val roomId: String,
    val displayName: String?,
    val avatarUrl: String?,
    val theme: String,
)
