/*
 * Fetches the update manifest with the service's HTTP client and decodes it with the service's
 * JSON decoder, returning failures inside a Result. It refuses redirects, non-200 replies, empty
 * bodies and bodies over 64 KiB. It also launches the service's check, download and install
 * automation as three coroutines.
 */
package io.element.android.features.selfupdate.impl

import java.util.concurrent.CancellationException
import kotlin.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request
import timber.log.Timber

class FetchManifestCoroutine(private val service: DefaultSelfUpdateService) {
    suspend fun fetchManifest(): Result<UpdateManifest> {
        return runCatching {
            val request = Request.Builder().url(service.updateManifestUrl).build()
            service.updateHttpClient.newCall(request).execute().use { response ->
                if (response.isRedirect) {
                    error("Refusing a redirect from the update server (${response.code})")
                }
                if (response.code != 200) {
                    error("Server returned ${response.code}")
                }
                val body = response.body
                // 64 KiB
                if (body.contentLength() > 65_536L) {
                    error("Manifest too large")
                }
                // contentLength is -1 for an unknown length, so the check above lets such bodies
                // through and this buffered request caps them.
                val source = body.source()
                // More than 64 KiB available means the body is too large
                if (source.request(65_537L)) {
                    error("Manifest too large")
                }
                val raw = source.readUtf8()
                if (raw.isEmpty()) {
                    error("Empty response")
                }
                service.json.decodeFromString(UpdateManifest.serializer(), raw)
            }
        }.onFailure { throwable ->
            // CancellationException must propagate for coroutine cancellation to work
            if (throwable is CancellationException) {
                throw throwable
            }
            // Other failures are only logged and come back as a failed Result.
            Timber.e(throwable, "Failed to fetch the update manifest")
        }
    }

    /**
     * Starts the three automation jobs side by side in [scope].
     */
    fun runAutomation(scope: CoroutineScope) {
        // Each request runs in its own coroutine in scope, so the three do not wait on each other.
        scope.launch {
            service.runAutomation(FOSS_REQUEST_CHECK)
        }
        scope.launch {
            service.runAutomation(FOSS_REQUEST_DOWNLOAD)
        }
        scope.launch {
            service.runAutomation(FOSS_REQUEST_INSTALL)
        }
    }
}
