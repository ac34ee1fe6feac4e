package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Used to "pin" particular events in a room.
 */
public final class StateEventContent$RoomPinnedEvents extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomPinnedEvents INSTANCE = new StateEventContent$RoomPinnedEvents();
}
