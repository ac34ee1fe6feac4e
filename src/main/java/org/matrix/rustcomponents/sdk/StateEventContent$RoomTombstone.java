package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * An event to indicate that the room has been replaced and that this room<br>
 * can no longer be used.
 */
public final class StateEventContent$RoomTombstone extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomTombstone INSTANCE = new StateEventContent$RoomTombstone();
}
