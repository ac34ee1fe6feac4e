/*
 * Lists the inputs the sticker picker's event sink takes. These are plain commands (open, close,
 * two retries), a source choice, a native pack item selection, a raw custom message with its
 * transport, a failure reason, and many reports from the custom page that each carry the
 * CustomStickerDocument they concern. Because the interface is sealed, any exhaustive when over it
 * must cover each case, so adding a variant breaks such handlers until they handle it.
 */
package io.element.android.features.messages.impl.stickers

sealed interface StickerPickerEvent {
    /**
     * Data objects have no fields, so equality and toString come from the type alone, and two Open
     * events always compare equal.
     */
    data object Open : StickerPickerEvent
    data object Close : StickerPickerEvent
    data object Retry : StickerPickerEvent
    data object RetryCustomSelection : StickerPickerEvent
    data class ChooseSource(val source: StickerPickerSource) : StickerPickerEvent
    data class CustomLoaded(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomError(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomUnsupportedWebView(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomNavigation(val document: CustomStickerDocument, val url: String) : StickerPickerEvent
    data class AllowCustom(val provider: CustomStickerProvider) : StickerPickerEvent
    data class CustomMessage(val raw: String, val transport: CustomStickerTransport) : StickerPickerEvent
    data class Select(val packId: NativeStickerPackId, val item: NativeStickerItem) : StickerPickerEvent
    data class CustomAwaitingOperator(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomConnected(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomAdmissionFailed(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomNoProvidersFound(val document: CustomStickerDocument) : StickerPickerEvent
    data class CustomDocumentFailed(val document: CustomStickerDocument) : StickerPickerEvent
    data class Failed(val failure: StickerPickerFailure) : StickerPickerEvent
}

/** Why the picker could not go on: Bridge, the custom page's bridge script could not be read. */
enum class StickerPickerFailure {
    Bridge,
}
