/*
 * Maps state event kinds to the wire strings that go in an event's type field.
 */
package io.element.android.libraries.matrix.api.room

/** State event types, with their wire names. */
enum class StateEventType(val type: String) {
    /**
     * Call membership still uses the unstable prefixed name from its proposal, not an m. name.
     */
    CallMember("org.matrix.msc3401.call.member"),
    RoomAvatar("m.room.avatar"),
    RoomCanonicalAlias("m.room.canonical_alias"),
    RoomEncryption("m.room.encryption"),
    RoomHistoryVisibility("m.room.history_visibility"),
    RoomJoinRules("m.room.join_rules"),
    RoomName("m.room.name"),
    RoomPowerLevels("m.room.power_levels"),
    RoomTopic("m.room.topic"),
    SpaceChild("m.space.child"),
    SpaceParent("m.space.parent"),
}
