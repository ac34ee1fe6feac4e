/*
 * Carries no fields; the shared INSTANCE is the only value this content kind needs.
 */
package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

public final class StateEventContent$BeaconInfo extends StateEventContent {
    public static final StateEventContent$BeaconInfo INSTANCE = new StateEventContent$BeaconInfo();
}
