/*
 * Names the two sticker picker sources, Packs and Custom, and exposes them as a cached list of
 * entries.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings("unchecked")
public enum StickerPickerSource {
    Packs,
    Custom;
    public static EnumEntries<StickerPickerSource> getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */  EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
