package io.element.android.features.messages.impl.stickers

/** Posts a JSON payload back to the page that sent a request, through the transport it came by. */
typealias CustomStickerReply = suspend (payloadJson: String) -> Unit
