// Stand-in for the room's call state presenter, built only by a merged factory here.
package io.element.android.features.call.impl

class RoomCallStatePresenter(
    room: Any,
    sessionCoroutineScope: Any,
    featureFlagService: Any,
)
