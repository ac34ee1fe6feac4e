/*
 * Invokes callback with value when run, except that classId 1 wraps value in
 * LeaveRoomEvent.LeaveRoom with false. Branches 0 to 6 throw when callback is null, while other
 * classIds then do nothing.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.features.leaveroom.api.LeaveRoomEvent

class RoomDetailsViewKtLambda46(val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> callback!!.invoke(value)
            1 -> callback!!.invoke(LeaveRoomEvent.LeaveRoom(value, false))
            2 -> callback!!.invoke(value)
            3 -> callback!!.invoke(value)
            4 -> callback!!.invoke(value)
            5 -> callback!!.invoke(value)
            6 -> callback!!.invoke(value)
            else -> callback?.invoke(value)
        }
    }
    var callback: ((Any?) -> Unit)? = null
    lateinit var value: String
}
