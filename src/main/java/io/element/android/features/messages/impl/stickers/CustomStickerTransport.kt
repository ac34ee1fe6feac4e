/*
 * A mutable holder of a document, origin, main-frame flag and reply; every field is reassignable.
 */
package io.element.android.features.messages.impl.stickers

data class CustomStickerTransport(var document: CustomStickerDocument, var origin: String, var isMainFrame: Boolean, var reply: CustomStickerReply)
