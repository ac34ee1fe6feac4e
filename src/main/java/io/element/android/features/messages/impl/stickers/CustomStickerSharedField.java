/*
 * Names four data fields; the view's switch maps UserId through AvatarUrl onto cases 1 to 4.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomStickerSharedField {
    UserId,
    RoomId,
    DisplayName,
    AvatarUrl;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
