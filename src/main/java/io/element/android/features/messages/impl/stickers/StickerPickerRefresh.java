/*
 * Two refresh modes, Passive and Force, with $ENTRIES wrapping values() once at class load.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StickerPickerRefresh {
    Passive,
    Force;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
