/*
 * Calls onClick with either member.userId (classId 0) or the whole RoomMember (any other), which
 * works because onClick accepts Any?.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.libraries.matrix.api.room.RoomMember

class RoomDetailsViewKtLambda37(val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> onClick(member.userId)
            else -> onClick(member)
        }
    }
    lateinit var onClick: (Any?) -> Unit
    lateinit var member: RoomMember
}
