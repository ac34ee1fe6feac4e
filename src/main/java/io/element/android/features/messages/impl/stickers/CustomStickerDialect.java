/*
 * Two dialect constants, Widget and Legacy, with an EnumEntries list over them.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomStickerDialect {
    Widget,
    Legacy;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
