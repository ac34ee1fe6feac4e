package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * The m.space.child event can be used by a parent space to provide a canonical<br>
 * view of rooms that are children of that space.
 */
public final class StateEventContent$SpaceChild extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$SpaceChild INSTANCE = new StateEventContent$SpaceChild();
}
