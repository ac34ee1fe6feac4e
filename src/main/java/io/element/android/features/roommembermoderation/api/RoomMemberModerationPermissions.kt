/*
 * Two flags: whether kicking and whether banning is allowed.
 */
package io.element.android.features.roommembermoderation.api

data class RoomMemberModerationPermissions(
    val canKick: Boolean,
    val canBan: Boolean,
)
