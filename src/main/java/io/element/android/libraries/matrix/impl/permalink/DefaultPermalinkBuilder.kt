package io.element.android.libraries.matrix.impl.permalink

import io.element.android.libraries.matrix.api.core.UserId

/**
 * Builds matrix.to links. A user id must look like "@localpart:server".
 */
class DefaultPermalinkBuilder {
    fun permalinkForUser(userId: UserId): Result<String> {
        val id = userId.value
        if (!id.startsWith("@") || ':' !in id || id.length < 4) {
            return Result.failure(IllegalArgumentException("Invalid user id: $id"))
        }
        return Result.success("https://matrix.to/#/$id")
    }
}
