package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * A m.space.parent event identifies a parent space of the room.
 */
public final class StateEventContent$SpaceParent extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$SpaceParent INSTANCE = new StateEventContent$SpaceParent();
}
