package org.matrix.rustcomponents.sdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * How the sliding sync version is to be configured.
 */
public enum SlidingSyncVersionBuilder {
    /**
     * Don't configure any version.
     */
    NONE,
    /**
     * Configure to use native sliding sync.
     */
    NATIVE,
    /**
     * Discover the native sliding sync settings.
     */
    DISCOVER_NATIVE;
    /**
     * Built once from values(), so the entries keep declaration order: NONE, NATIVE, then
     * DISCOVER_NATIVE.
     */
    private static final EnumEntries<SlidingSyncVersionBuilder> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final SlidingSyncVersionBuilder$Companion Companion = new SlidingSyncVersionBuilder$Companion();
}
