/*
 * Carries the room that a room picker returned, by its ID alone.
 */
package io.element.android.libraries.matrix.ui.model

import io.element.android.libraries.matrix.api.core.RoomId

data class SelectRoomInfo(val roomId: RoomId)
