/*
 * Holds one shared regex for dollar-prefixed placeholders.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.text.Regex;

public abstract class CustomStickerProviderMetadataKt {
    /**
     * In "id=$roomId&x" it matches "$roomId" and captures "roomId"; a digit cannot follow the
     * dollar sign.
     */
    public static final Regex customStickerPlaceholder = new Regex("\\$([a-zA-Z_][a-zA-Z0-9_]*)");
}
