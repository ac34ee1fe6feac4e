package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * An event to indicate which servers are permitted to participate in the room.
 */
public final class StateEventContent$RoomServerAcl extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomServerAcl INSTANCE = new StateEventContent$RoomServerAcl();
}
