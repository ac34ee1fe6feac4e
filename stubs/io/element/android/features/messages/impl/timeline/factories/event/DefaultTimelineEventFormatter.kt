// Stand-in for the timeline event formatter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.factories.event

class DefaultTimelineEventFormatter(
    stringProvider: Any,
    buildMeta: Any,
    roomMembershipContentFormatter: Any,
    profileChangeContentFormatter: Any,
    stateContentFormatter: Any,
)
