package io.element.android.features.login.impl.registration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** One way through user-interactive authentication: the stages to complete, in order. */
@Serializable
data class UiaFlow(val stages: List<String> = emptyList())

/** The homeserver's answer when a request needs (more) user-interactive authentication. */
@Serializable
data class UiaResponse(
    val flows: HashSet<UiaFlow> = HashSet(),
    val completed: HashSet<String> = HashSet(),
    val params: HashMap<String, JsonElement> = HashMap(),
    val session: String? = null,
    val errcode: String? = null,
    val error: String? = null,
)

@Serializable
data class MatrixError(
    val errcode: String? = null,
    val error: String? = null,
    @SerialName("retry_after_ms") val retryAfterMs: Long? = null,
)

@Serializable
data class RegistrationResult(
    @SerialName("user_id") val userId: String,
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
)
