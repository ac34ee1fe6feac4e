/*
 * Holds a user ID and a membership state as state event content, with equality, hashing and text
 * output built from both fields.
 */
package org.matrix.rustcomponents.sdk;

import kotlin.text.CharsKt;

import kotlinx.atomicfu.AtomicFU;

/**
 * Adjusts the membership state for a user in a room.
 */
public final class StateEventContent$RoomMemberContent extends StateEventContent {
    private final String userId;
    private final CharsKt membershipState;

    public StateEventContent$RoomMemberContent(String userId, CharsKt membershipState) {
        this.userId = userId;
        this.membershipState = membershipState;
    }

    /**
     * Returns true for the same object. Any other object must be of this class with an equal user
     * ID and an equal membership state.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StateEventContent$RoomMemberContent) {
                StateEventContent$RoomMemberContent other = (StateEventContent$RoomMemberContent) obj;
                if (this.userId.equals(other.userId) && this.membershipState.equals(other.membershipState)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final CharsKt getMembershipState() {
        return this.membershipState;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Combines the two hashes as membershipState hash + 31 × userId hash, consistent with equals.
     * Example: hashes 2 and 3 give 2 + 93 = 95.
     */
    @Override
    public final int hashCode() {
        return this.membershipState.hashCode() + (this.userId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Lists both fields in declaration order, e.g. RoomMemberContent(userId=…,
        // membershipState=…).
        return "RoomMemberContent(userId=" + this.userId + ", membershipState=" + this.membershipState + ")";
    }
}
