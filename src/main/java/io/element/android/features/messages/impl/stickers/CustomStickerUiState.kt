package io.element.android.features.messages.impl.stickers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The custom (web page) half of the picker: the configured provider, and the page document shown
 * for it. Retiring drops the document; restoring opens a new one for the approved provider.
 */
class CustomStickerUiState(
    private val themeProvider: () -> Theme,
) {
    var state by mutableStateOf(CustomStickerState(CustomStickerConfiguration(), CustomStickerStatus.Unavailable, null, null))
    var provider: CustomStickerProvider? by mutableStateOf(null)

    fun retire(status: CustomStickerStatus) {
        state = state.copy(status = status, launch = null, document = null)
    }

    /** An approved provider gets a fresh document; without one, the disclosure or unavailable view stays. */
    fun restore() {
        val current = provider ?: return
        val launch = runCatching {
            val url = current.url.validatedCustomStickerUrl()
            CustomStickerLaunch().apply {
                this.url = url.toString()
                origin = customStickerOrigin(url)
                sharedFields = setOf(CustomStickerSharedField.UserId, CustomStickerSharedField.RoomId)
            }
        }.getOrNull() ?: return retire(CustomStickerStatus.ProviderError)
        state = state.copy(status = CustomStickerStatus.Loading, launch = launch, document = CustomStickerDocument())
    }

    fun accepts(transport: CustomStickerTransport): Boolean = state.document != null && transport.document === state.document

    fun matches(document: CustomStickerDocument): Boolean = state.document === document

    val theme: Theme get() = themeProvider()
}
