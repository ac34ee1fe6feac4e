/*
 * Modes select the events a timeline holds: the live room, the context around one event, a thread
 * by its root, the pinned events, or media only.
 */
package io.element.android.libraries.matrix.api.timeline

import io.element.android.libraries.matrix.api.core.EventId

/** A room's timeline. */
interface Timeline {
    /** Which events a timeline holds. */
    sealed interface Mode {
        data object Live : Mode

        data class FocusedOnEvent(val eventId: EventId) : Mode

        data class Thread(val threadRootId: EventId) : Mode

        data object PinnedEvents : Mode

        data object Media : Mode
    }
}
