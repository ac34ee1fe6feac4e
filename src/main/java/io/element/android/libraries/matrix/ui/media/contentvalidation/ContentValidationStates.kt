package io.element.android.libraries.matrix.ui.media.contentvalidation

import io.element.android.libraries.matrix.api.core.EventId

/** The validation state of an event's media, which the content scanner fills in. */
class DefaultContentValidationState : ContentValidationState()

/** The state of media that is not scanned: every media counts as checked by no one, and updates are dropped. */
class NoopContentValidationState : ContentValidationState() {
    override fun getCurrentMediaState(url: String): ContentValidationValue = ContentValidationValue.Other

    override fun update(url: String, value: ContentValidationValue) = Unit
}

/** One validation state per event, shared by every media of that event. */
class EventContentValidationCache {
    private val states = HashMap<EventId, ContentValidationState>()

    fun get(eventId: EventId): ContentValidationState? = states.getOrPut(eventId) { DefaultContentValidationState() }
}
