package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Defines the power levels (privileges) of users in the room.
 */
public final class StateEventContent$RoomPowerLevels extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomPowerLevels INSTANCE = new StateEventContent$RoomPowerLevels();
}
