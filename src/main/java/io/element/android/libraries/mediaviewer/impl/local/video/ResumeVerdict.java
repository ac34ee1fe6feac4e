/*
 * What record() does with a position; it switches on ordinals, so order matters.
 */
package io.element.android.libraries.mediaviewer.impl.local.video;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResumeVerdict {
    Ignore,
    Save,
    Clear;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
