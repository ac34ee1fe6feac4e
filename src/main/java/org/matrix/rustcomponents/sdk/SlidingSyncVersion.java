package org.matrix.rustcomponents.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The sliding sync version to use.
 */
public enum SlidingSyncVersion {
    /**
     * Don't use Sliding Sync at all.
     */
    NONE,
    /**
     * Use native sliding sync.
     */
    NATIVE;
    /**
     * Built once from values(), so the entries keep declaration order: NONE, then NATIVE.
     */
    private static final EnumEntries<SlidingSyncVersion> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SlidingSyncVersion$Companion Companion = new SlidingSyncVersion$Companion();
}
