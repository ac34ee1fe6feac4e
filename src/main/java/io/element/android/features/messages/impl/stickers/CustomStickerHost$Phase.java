/*
 * Host lifecycle: open moves Unopened to Loading, pageFinished moves Loading to Ready, and
 * disposal ends in Retired.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomStickerHost$Phase {
    Unopened,
    Loading,
    Ready,
    Retired;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
