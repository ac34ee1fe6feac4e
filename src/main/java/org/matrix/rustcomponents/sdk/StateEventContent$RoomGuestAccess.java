package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * This event controls whether guest users are allowed to join rooms.
 */
public final class StateEventContent$RoomGuestAccess extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomGuestAccess INSTANCE = new StateEventContent$RoomGuestAccess();
}
