package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/** The id of a room, such as `!abc:example.org`. */
@JvmInline
value class RoomId(val value: String) : Serializable {
    override fun toString(): String = value
}
