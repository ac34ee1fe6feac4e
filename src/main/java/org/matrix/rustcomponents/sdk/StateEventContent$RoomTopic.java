/*
 * Wraps a room topic string as state event content, with equality, hashing and text output based
 * on the topic alone.
 */
package org.matrix.rustcomponents.sdk;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

import kotlinx.atomicfu.AtomicFU;

/**
 * A topic event state event represents the topic of a room.
 */
public final class StateEventContent$RoomTopic extends StateEventContent {
    private final String topic;

    public StateEventContent$RoomTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Returns true for the same object or for another RoomTopic whose topic string is equal; any
     * other type gives false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StateEventContent$RoomTopic) {
                if (!this.topic.equals(((StateEventContent$RoomTopic) obj).topic)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final String getTopic() {
        return this.topic;
    }

    @Override
    public final int hashCode() {
        // Uses the topic's own hash, which stays consistent with equals comparing only the topic.
        return this.topic.hashCode();
    }

    @Override
    public final String toString() {
        return CameraConfig$$ExternalSyntheticLambda0.m(new StringBuilder("RoomTopic(topic="), this.topic, ')');
    }
}
