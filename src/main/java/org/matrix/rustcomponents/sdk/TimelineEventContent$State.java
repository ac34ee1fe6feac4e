/*
 * Wraps a state-event payload as one variant of TimelineEventContent, with equality, hash and text
 * form all taken from that payload.
 */
package org.matrix.rustcomponents.sdk;

import kotlinx.atomicfu.AtomicFU;

public final class TimelineEventContent$State extends TimelineEventContent {
    private final StateEventContent content;

    public TimelineEventContent$State(StateEventContent content) {
        this.content = content;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only another State whose payload is equal matches; any other TimelineEventContent
        // variant fails this check and is never equal.
        if (object instanceof TimelineEventContent$State) {
            return content.equals(((TimelineEventContent$State) object).content);
        }
        return false;
    }

    public final StateEventContent getContent() {
        return content;
    }

    @Override
    public final int hashCode() {
        return content.hashCode();
    }

    @Override
    public final String toString() {
        return "State(content=" + content + ")";
    }
}
