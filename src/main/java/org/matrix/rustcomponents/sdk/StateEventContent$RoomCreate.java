/*
 * Carries no fields; the shared INSTANCE is the only value this content kind needs.
 */
package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

public final class StateEventContent$RoomCreate extends StateEventContent {
    public static final StateEventContent$RoomCreate INSTANCE = new StateEventContent$RoomCreate();
}
