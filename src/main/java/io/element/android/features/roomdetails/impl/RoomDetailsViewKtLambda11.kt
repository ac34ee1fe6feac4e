/*
 * Turns one value into a RoomDetailsEvent for state.eventSink: classIds 0 and 1 copy a String to
 * the clipboard, and any other sets favorite from a Boolean.
 */
package io.element.android.features.roomdetails.impl

class RoomDetailsViewKtLambda11(val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> state.eventSink(RoomDetailsEvent.CopyToClipboard(text = value as String))
            1 -> state.eventSink(RoomDetailsEvent.CopyToClipboard(text = value as String))
            else -> state.eventSink(RoomDetailsEvent.SetFavorite(isFavorite = value as Boolean))
        }
    }
    lateinit var state: RoomDetailsState
}
