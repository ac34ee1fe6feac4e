// Stand-in for the room member moderation presenter, built only by a merged factory here.
package io.element.android.features.roommembermoderation.impl

class RoomMemberModerationPresenter(
    room: Any,
    sessionCoroutineScope: Any,
    analyticsService: Any,
)
