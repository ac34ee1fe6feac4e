package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * An invitation to a room issued to a third party identifier, rather than<br>
 * a matrix user ID.
 */
public final class StateEventContent$RoomThirdPartyInvite extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomThirdPartyInvite INSTANCE = new StateEventContent$RoomThirdPartyInvite();
}
