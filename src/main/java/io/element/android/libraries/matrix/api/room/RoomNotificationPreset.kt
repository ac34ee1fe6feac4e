package io.element.android.libraries.matrix.api.room

/** How much a room notifies: everything, mentions and calls, calls only, or nothing. */
enum class RoomNotificationPreset {
    ALL,
    MENTIONS_AND_CALLS,
    CALLS_ONLY,
    MUTE_ALL,
}
