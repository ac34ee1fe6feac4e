// Stand-in for the SDK's room (native layer): reports content and ignores users through the homeserver's client API.
package io.element.android.libraries.matrix.impl.room

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.URLEncoder

class RustBaseRoom(
    roomId: String,
    private val homeserverUrl: String,
    private val userId: String,
    private val accessToken: String,
    roomInfoFlow: StateFlow<RoomInfo> = MutableStateFlow(RoomInfo(RoomId(roomId), CurrentUserMembership.JOINED)),
    private val client: OkHttpClient = OkHttpClient(),
) : BaseRoom(RoomId(roomId), roomInfoFlow) {
    /**
     * Unlike the SDK's room, which does this through its native client, this stub sends the
     * client-API calls itself on the IO dispatcher. It posts the report, then, only for a non-null
     * blockUserId, reads and rewrites m.ignored_user_list. Any call that fails gives a failed
     * Result.
     */
    override suspend fun reportContent(eventId: String, reason: String, blockUserId: String?): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            call("POST", "/_matrix/client/v3/rooms/${enc(roomId.value)}/report/${enc(eventId)}", buildJsonObject { put("reason", reason) }.toString())
            if (blockUserId != null) {
                val path = "/_matrix/client/v3/user/${enc(userId)}/account_data/m.ignored_user_list"
                val current = runCatching { Json.parseToJsonElement(call("GET", path, null)).jsonObject["ignored_users"]?.jsonObject }.getOrNull()
                val users = buildJsonObject {
                    current?.forEach { (k, v) -> put(k, v) }
                    put(blockUserId, buildJsonObject { })
                }
                call("PUT", path, buildJsonObject { put("ignored_users", users) }.toString())
            }
            Unit
        }
    }

    private fun call(method: String, path: String, body: String?): String {
        val request = Request.Builder()
            .url(homeserverUrl.trimEnd('/') + path)
            .header("Authorization", "Bearer $accessToken")
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body.string()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $text")
            return text
        }
    }

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
