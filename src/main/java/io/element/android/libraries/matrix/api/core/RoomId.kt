package io.element.android.libraries.matrix.api.core

/** A Matrix room ID, such as `!abc:example.org`. */
@JvmInline
value class RoomId(val value: String) {
    override fun toString() = value
}
