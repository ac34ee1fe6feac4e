package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.UserId

/** Hands out the signed-in client of a user, restoring it from the stored session when needed. */
interface MatrixClientProvider {
    suspend fun getClient(userId: UserId): MatrixClient
}
