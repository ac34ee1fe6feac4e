// Stand-in for the room membership content formatter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.factories.event

class RoomMembershipContentFormatter(
    matrixClient: Any,
    stringProvider: Any,
)
