package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * This event controls whether a member of a room can see the events that happened in a room<br>
 * from before they joined.
 */
public final class StateEventContent$RoomHistoryVisibility extends StateEventContent {
    /**
     * The single shared instance of this variant, which has no fields of its own.
     */
    public static final StateEventContent$RoomHistoryVisibility INSTANCE = new StateEventContent$RoomHistoryVisibility();
}
