/*
 * Lists two rules for treating a room as a direct-message room, in a fixed declaration order.
 */
package uniffi.matrix_sdk_base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DmRoomDefinition {
    MATRIX_SPEC,
    TWO_MEMBERS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final DmRoomDefinition$Companion Companion = new DmRoomDefinition$Companion();
}
