package io.element.android.libraries.matrix.api.core

object MatrixPatterns {
    // A room ID is "!" then an opaque local part, then ":" and a server name.
    private val ROOM_ID = Regex("^![^:\\s]+:[A-Za-z0-9.\\-\\[\\]:]+$")

    fun isRoomId(str: String?): Boolean = str != null && ROOM_ID.matches(str)
}
