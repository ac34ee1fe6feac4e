package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.RoomId

/** What the client knows of one room. */
data class RoomInfo(
    val id: RoomId,
    val currentUserMembership: CurrentUserMembership,
    val isEncrypted: Boolean? = null,
    val successorRoom: RoomId? = null,
    val isDm: Boolean = false,
    /** Whether anyone may join (join rule `public`); null while unknown. */
    val isPublic: Boolean? = null,
    val joinedMembersCount: Long = 0,
)
