package io.element.android.features.messages.impl.stickers

/**
 * Commands from the sticker page. Only Close may lack a correlation id.
 */
internal sealed interface CustomStickerCommand {
    data class Close(val correlationId: String?) : CustomStickerCommand

    data class Response(
        val correlationId: String,
        val action: String,
    ) : CustomStickerCommand

    data class Select(
        val correlationId: String,
        val dialect: CustomStickerDialect,
        val selection: StickerSelection,
    ) : CustomStickerCommand
}
