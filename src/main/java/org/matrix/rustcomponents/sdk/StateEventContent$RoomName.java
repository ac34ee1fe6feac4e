package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Room name event.
 *
 * This event contains a name for a room.
 */
public final class StateEventContent$RoomName extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomName INSTANCE = new StateEventContent$RoomName();
}
