/*
 * Holds the picker's inputs; the renderer draws nothing while launch or document is null.
 */
package io.element.android.features.messages.impl.stickers

data class CustomStickerState(
    val configuration: CustomStickerConfiguration,
    val status: CustomStickerStatus,
    val launch: CustomStickerLaunch?,
    val document: CustomStickerDocument?,
)
