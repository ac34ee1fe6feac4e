/*
 * Talks to a homeserver's client API through Retrofit to read its login flows and to create an
 * account. homeserverDetails reads the login flows once. register posts the account fields; while
 * the server answers 401, it adds the next user-interactive authentication stage and posts again
 * until it succeeds or throws. Both wrap every failure in a Result instead of throwing, and server
 * error codes become RegistrationException subclasses.
 */
package io.element.android.features.login.impl.registration

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** What the registration screen needs to know about a homeserver. */
data class HomeserverDetails(val url: String, val supportsOAuthLogin: Boolean)

/** Registers accounts on a homeserver through its client API (password, optional registration token). */
class RegistrationService(
    private val okHttpClient: OkHttpClient,
    private val json: Json,
) {
    private interface RegistrationApi {
        @GET("_matrix/client/v3/login")
        suspend fun loginFlows(): Response<ResponseBody>

        @POST("_matrix/client/v3/register")
        suspend fun register(@Body body: RequestBody): Response<ResponseBody>
    }

    /**
     * Builds a new Retrofit client for each call on the shared OkHttp client. Trimming and
     * re-adding the slash leaves exactly one, as Retrofit requires a base URL that ends in '/', so
     * the relative paths above resolve under it.
     */
    private fun api(homeserverUrl: String): RegistrationApi = Retrofit.Builder()
        .baseUrl(homeserverUrl.trimEnd('/') + "/")
        .client(okHttpClient)
        .build()
        .create(RegistrationApi::class.java)

    /** A server whose password login is delegated to an OAuth provider marks its SSO flow `oauth_aware_preferred`. */
    suspend fun homeserverDetails(homeserverUrl: String): Result<HomeserverDetails> = runCatching {
        val response = api(homeserverUrl).loginFlows()
        // Retrofit leaves body() null on an unsuccessful status, so that case becomes a failure
        // that names the HTTP code.
        val body = response.body()?.string() ?: error("HTTP ${response.code()}")
        // A reply without flows counts as no flows, which gives supportsOAuthLogin false.
        val flows = json.parseToJsonElement(body).jsonObject["flows"]?.jsonArray.orEmpty()
        val oauth = flows.any { it.jsonObject["oauth_aware_preferred"]?.jsonPrimitive?.booleanOrNull == true }
        HomeserverDetails(homeserverUrl, supportsOAuthLogin = oauth)
    }

    suspend fun register(
        homeserverUrl: String,
        username: String,
        password: String,
        registrationToken: String,
    ): Result<RegistrationResult> = runCatching {
        val api = api(homeserverUrl)
        var request = buildJsonObject {
            put("username", username)
            put("password", password)
            put("initial_device_display_name", "Freiheit")
        }
        var triedToken = false
        // Each 401 adds the next stage and repeats the request. For example, with flows [[token,
        // dummy]] the token is sent first, then the dummy stage once token is completed, and then
        // the server answers with success.
        while (true) {
            val response = api.register(request.toString().toRequestBody("application/json".toMediaType()))
            val text = (if (response.isSuccessful) response.body() else response.errorBody())?.string().orEmpty()
            if (response.isSuccessful) return@runCatching json.decodeFromString<RegistrationResult>(text)
            if (response.code() == 401) {
                val uia = json.decodeFromString<UiaResponse>(text)
                // If the token was sent but the server does not list its stage as completed, the
                // token is treated as rejected.
                if (triedToken && "m.login.registration_token" !in uia.completed) throw RegistrationException.InvalidToken(uia.error)
                // Prefers a flow made only of token and dummy stages, otherwise the first flow.
                // Because flows is a HashSet, "first" follows its iteration order.
                val flow = uia.flows.firstOrNull { f ->
                    f.stages.all { it == "m.login.registration_token" || it == "m.login.dummy" }
                } ?: uia.flows.firstOrNull()
                val stages = flow?.stages.orEmpty().filterNot { it in uia.completed }
                // Adding the pair to the map replaces any earlier auth, so each round sends only
                // the current stage.
                request = JsonObject(request + ("auth" to buildJsonObject {
                    when (stages.firstOrNull()) {
                        "m.login.registration_token" -> {
                            put("type", "m.login.registration_token")
                            put("token", registrationToken)
                            triedToken = true
                        }
                        "m.login.dummy", null -> put("type", "m.login.dummy")
                        else -> throw RegistrationException.Forbidden("Unsupported registration stage ${stages.first()}")
                    }
                    // Echoing the session lets the server tie this stage to the earlier rounds.
                    uia.session?.let { put("session", it) }
                }))
                continue
            }
            // An error body that is not a Matrix error falls back to empty fields, so the raw text
            // ends up in the generic exception.
            val error = runCatching { json.decodeFromString<MatrixError>(text) }.getOrDefault(MatrixError())
            // M_FORBIDDEN counts as registration being disabled unless a token was already sent.
            // Unknown codes become an IllegalStateException with the status.
            throw when (error.errcode) {
                "M_USER_IN_USE" -> RegistrationException.UsernameTaken(error.error)
                "M_INVALID_USERNAME", "M_EXCLUSIVE" -> RegistrationException.InvalidUsername(error.error)
                "M_LIMIT_EXCEEDED" -> RegistrationException.RateLimited(error.error, error.retryAfterMs)
                "M_FORBIDDEN" -> if (triedToken) RegistrationException.Forbidden(error.error) else RegistrationException.RegistrationDisabled(error.error)
                else -> IllegalStateException("HTTP ${response.code()}: ${error.error ?: text}")
            }
        }
        @Suppress("UNREACHABLE_CODE")
        error("unreachable")
    }

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        /**
         * Must be set before invoke, because the non-null assertion throws on null.
         */
        @JvmField var retrofitFactory: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The retrofit factory holds the providers of the OkHttp client and of the Json, unresolved.
            0 -> (retrofitFactory!!() as Pair<*, *>).let { (client, json) ->
                RegistrationService((client as Provider<*>)() as OkHttpClient, (json as Provider<*>)() as Json)
            }
            else -> error("no binding $classId")
        }
    }
}
