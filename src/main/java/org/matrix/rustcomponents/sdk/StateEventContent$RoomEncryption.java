package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Defines how messages sent in this room should be encrypted.
 */
public final class StateEventContent$RoomEncryption extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomEncryption INSTANCE = new StateEventContent$RoomEncryption();
}
