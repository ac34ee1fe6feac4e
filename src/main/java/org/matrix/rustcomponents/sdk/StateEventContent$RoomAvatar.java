package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Room avatar event.
 *
 * A picture that is associated with the room.
 */
public final class StateEventContent$RoomAvatar extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomAvatar INSTANCE = new StateEventContent$RoomAvatar();
}
