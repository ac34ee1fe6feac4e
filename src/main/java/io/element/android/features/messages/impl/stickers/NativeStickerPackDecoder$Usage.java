/*
 * Three constants nested by name under the pack decoder; ordinals 0 to 2 follow declaration order.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeStickerPackDecoder$Usage {
    Allowed,
    Excluded,
    Invalid;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
