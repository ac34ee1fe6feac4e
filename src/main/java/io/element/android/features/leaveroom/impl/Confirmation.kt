package io.element.android.features.leaveroom.impl

import io.element.android.libraries.architecture.AsyncAction

/** The warning shown before leaving the room [roomId]; the user confirms or cancels it. */
sealed interface Confirmation : AsyncAction.Confirming {
    val roomId: String

    data class Dm(override val roomId: String) : Confirmation

    data class LastOwnerInRoom(override val roomId: String) : Confirmation

    data class PrivateRoom(override val roomId: String) : Confirmation

    data class LastUserInRoom(override val roomId: String) : Confirmation

    data class Generic(override val roomId: String) : Confirmation
}
