/*
 * Carries no state. The host compares instances by reference to tell documents apart.
 */
package io.element.android.features.messages.impl.stickers;

public final class CustomStickerDocument {
}
