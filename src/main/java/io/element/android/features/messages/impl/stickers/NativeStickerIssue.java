/*
 * Two kinds of problem a decode can report, listed in NativeStickerDecodeResult.issues.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeStickerIssue {
    Malformed,
    LimitExceeded;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
