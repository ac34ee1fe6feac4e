package io.element.android.libraries.matrix.api.core

/** A room named by its id (`!abc:example.org`) or by one of its aliases (`#room:example.org`). */
data class RoomIdOrAlias(val identifier: String)
