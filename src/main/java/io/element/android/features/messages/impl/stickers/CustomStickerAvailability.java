/*
 * Six availability constants in declaration order, with $ENTRIES exposing them as an EnumEntries
 * list.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomStickerAvailability {
    Loading,
    Missing,
    Disabled,
    Invalid,
    UnsupportedAuthentication,
    Ready;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
