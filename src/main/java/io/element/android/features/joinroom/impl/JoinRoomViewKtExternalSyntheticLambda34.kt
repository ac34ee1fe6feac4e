/*
 * Passes the invite data of an IsInvited status to onSelect, with true for classId 0 and false for
 * any other id; a status of another type makes the cast throw.
 */
package io.element.android.features.joinroom.impl

class JoinRoomViewKtExternalSyntheticLambda34(private val classId: Int) : Function0<Any?> {
    lateinit var onSelect: Function2<Any?, Any?, Any?>
    lateinit var status: JoinAuthorisationStatus

    override fun invoke(): Any? = when (classId) {
        0 -> {
            onSelect.invoke((status as JoinAuthorisationStatus.IsInvited).inviteData, true)
            Unit
        }
        else -> {
            onSelect.invoke((status as JoinAuthorisationStatus.IsInvited).inviteData, false)
            Unit
        }
    }
}
