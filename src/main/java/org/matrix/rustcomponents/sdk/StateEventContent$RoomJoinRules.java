package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * This event describes how users are allowed to join the room.
 */
public final class StateEventContent$RoomJoinRules extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomJoinRules INSTANCE = new StateEventContent$RoomJoinRules();
}
