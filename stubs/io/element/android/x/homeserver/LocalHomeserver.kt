// Stand-in for a Matrix homeserver's client API on this machine (login flows, registration with a token, sign-out, key backup, reports, account data, media downloads).
package io.element.android.x.homeserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import io.element.android.libraries.matrix.impl.media.server.MediaRepositoryServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.UUID

class LocalHomeserver(
    val serverName: String = "localhost",
    /** Tokens that allow registration; empty means no token is asked for. */
    val registrationTokens: Set<String> = emptySet(),
    var registrationEnabled: Boolean = true,
    /** Login delegated to an OAuth provider (the password and registration API is then not for clients). */
    var oauthOnly: Boolean = false,
    /** Registration requests allowed per rate-limit window (one minute). */
    val registrationsPerWindow: Int = 10,
    /** The media repository's files, by media id. */
    mediaFolder: File = Files.createTempDirectory("media").toFile(),
) : AutoCloseable {
    val users = mutableMapOf<String, String>()
    val reports = mutableListOf<JsonObject>()
    val accountData = mutableMapOf<String, String>()
    /** The access tokens given out and not yet revoked, with the user of each. */
    val accessTokens = mutableMapOf<String, String>()
    /** The users that keep a backup of their room keys. */
    val keyBackups = mutableSetOf<String>()
    private val requestTimes = ArrayDeque<Long>()
    /** The authentication stages that each registration session has completed. */
    private val completedStages = mutableMapOf<String, MutableSet<String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The media repository, which serves the holders of this server's access tokens. */
    val media = MediaRepositoryServer(mediaFolder, { synchronized(this) { it?.removePrefix("Bearer ") in accessTokens } }, server)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/_matrix/client/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        // Only the v3 prefix is stripped, so other versions, and GET /_matrix/client/versions, end
        // in 404 M_UNRECOGNIZED here, whereas a homeserver answers the versions request.
        val path = exchange.requestURI.path.removePrefix("/_matrix/client/v3")
        val body = exchange.requestBody.readBytes().decodeToString()
        when {
            // POST /login is not handled and falls to 404 in this stub, unlike a homeserver, which
            // logs the user in with the chosen flow.
            path == "/login" && exchange.requestMethod == "GET" -> reply(exchange, 200, buildJsonObject {
                put("flows", buildJsonArray {
                    if (oauthOnly) {
                        add(buildJsonObject { put("type", "m.login.sso"); put("oauth_aware_preferred", true) })
                    } else {
                        add(buildJsonObject { put("type", "m.login.password") })
                    }
                })
            })
            path == "/register" && exchange.requestMethod == "POST" -> register(exchange, Json.parseToJsonElement(body).jsonObject)
            path == "/logout" || path == "/room_keys/version" -> {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val userId = accessTokens[token] ?: return error(exchange, 401, "M_UNKNOWN_TOKEN", "Unknown access token")
                when {
                    path == "/logout" -> {
                        accessTokens.remove(token)
                        reply(exchange, 200, buildJsonObject { })
                    }
                    // The backup version reply holds only the version, while a homeserver also
                    // returns algorithm, auth_data, count and etag.
                    userId in keyBackups -> reply(exchange, 200, buildJsonObject { put("version", "1") })
                    else -> error(exchange, 404, "M_NOT_FOUND", "No current backup version")
                }
            }
            // Reports and account data need no access token in this stub, unlike a homeserver,
            // which answers 401 without one.
            path.startsWith("/rooms/") && path.contains("/report/") -> {
                reports += buildJsonObject {
                    put("path", path)
                    Json.parseToJsonElement(body).jsonObject.forEach { (k, v) -> put(k, v) }
                }
                reply(exchange, 200, buildJsonObject { })
            }
            // Account data is keyed by type alone, so all users share it, unlike a homeserver,
            // which keeps it per user.
            path.contains("/account_data/") && exchange.requestMethod == "PUT" -> {
                accountData[path.substringAfterLast('/')] = body
                reply(exchange, 200, buildJsonObject { })
            }
            path.contains("/account_data/") -> {
                val data = accountData[path.substringAfterLast('/')]
                if (data == null) error(exchange, 404, "M_NOT_FOUND", "No data") else reply(exchange, 200, Json.parseToJsonElement(data).jsonObject)
            }
            else -> error(exchange, 404, "M_UNRECOGNIZED", "Unrecognized request")
        }
    }

    private fun register(exchange: HttpExchange, request: JsonObject) {
        val now = System.currentTimeMillis()
        while (requestTimes.isNotEmpty() && now - requestTimes.first() > 60_000) requestTimes.removeFirst()
        if (requestTimes.size >= registrationsPerWindow) {
            val retryAfter = 60_000 - (now - requestTimes.first())
            return reply(exchange, 429, buildJsonObject {
                put("errcode", "M_LIMIT_EXCEEDED"); put("error", "Too many requests"); put("retry_after_ms", retryAfter)
            })
        }
        requestTimes.addLast(now)
        if (!registrationEnabled) return error(exchange, 403, "M_FORBIDDEN", "Registration has been disabled")
        val username = request["username"]?.jsonPrimitive?.contentOrNull.orEmpty()
        if (username.isEmpty() || !username.all { it in 'a'..'z' || it in '0'..'9' || it in "._=-/" }) {
            return error(exchange, 400, "M_INVALID_USERNAME", "User ID can only contain characters a-z, 0-9, or '=_-./'")
        }
        val userId = "@$username:$serverName"
        if (userId in users) return error(exchange, 400, "M_USER_IN_USE", "User ID already taken.")
        if (registrationTokens.isNotEmpty()) {
            // Two flows are offered: e-mail (never completed here), or a token and then the dummy stage.
            val auth = request["auth"]?.jsonObject
            val session = auth?.get("session")?.jsonPrimitive?.contentOrNull ?: UUID.randomUUID().toString()
            val completed = completedStages.getOrPut(session) { mutableSetOf() }
            when (auth?.get("type")?.jsonPrimitive?.contentOrNull) {
                "m.login.registration_token" ->
                    if (auth["token"]?.jsonPrimitive?.contentOrNull in registrationTokens) completed += "m.login.registration_token"
                "m.login.dummy" -> if ("m.login.registration_token" in completed) completed += "m.login.dummy"
            }
            if (completed.size < 2) {
                return reply(exchange, 401, buildJsonObject {
                    put("flows", buildJsonArray {
                        add(buildJsonObject { put("stages", buildJsonArray { add("m.login.email.identity") }) })
                        add(buildJsonObject { put("stages", buildJsonArray { add("m.login.registration_token"); add("m.login.dummy") }) })
                    })
                    put("completed", buildJsonArray { completed.forEach { add(it) } })
                    put("params", buildJsonObject { })
                    put("session", session)
                    if (auth != null && completed.isEmpty()) { put("errcode", "M_FORBIDDEN"); put("error", "Invalid registration token") }
                })
            }
            completedStages.remove(session)
        }
        users[userId] = request["password"]?.jsonPrimitive?.contentOrNull.orEmpty()
        val accessToken = UUID.randomUUID().toString().also { accessTokens[it] = userId }
        reply(exchange, 200, buildJsonObject {
            // The device id is always DEVICE here, whereas a homeserver generates one for each
            // registration that names none.
            put("user_id", userId); put("access_token", accessToken); put("device_id", "DEVICE")
        })
    }

    private fun error(exchange: HttpExchange, code: Int, errcode: String, message: String) =
        reply(exchange, code, buildJsonObject { put("errcode", errcode); put("error", message) })

    private fun reply(exchange: HttpExchange, code: Int, json: JsonObject) {
        val bytes = json.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
