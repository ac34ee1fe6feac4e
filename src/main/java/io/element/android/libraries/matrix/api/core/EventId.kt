package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/** A room event's id, such as `$abc`. */
@JvmInline
value class EventId(val value: String) : Serializable {
    override fun toString(): String = value
}
