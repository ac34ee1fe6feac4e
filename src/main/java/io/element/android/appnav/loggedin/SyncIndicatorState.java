/*
 * Three sync-indicator states, with an entries list built once from values() when the class loads.
 */
package io.element.android.appnav.loggedin;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncIndicatorState {
    Hidden,
    Syncing,
    ServerUnreachable;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
