package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

/**
 * Informs the room as to which alias is the canonical one.
 */
public final class StateEventContent$RoomCanonicalAlias extends StateEventContent {
    /**
     * The single shared instance, because this variant has no fields.
     */
    public static final StateEventContent$RoomCanonicalAlias INSTANCE = new StateEventContent$RoomCanonicalAlias();
}
