package io.element.android.libraries.matrix.api.core

/** A Matrix user ID, such as `@alice:example.org`. */
@JvmInline
value class UserId(val value: String) {
    override fun toString() = value
}
