/*
 * An OkHttp interceptor that fails an HTTPS media request whose redirect points to a plain HTTP
 * URL.
 */
package io.element.android.libraries.matrix.impl.media

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Refuses redirects that take an HTTPS media request to an unencrypted URL.
 */
internal class WithoutHttpLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val requestUrl = request.url
        val location = response.header("Location")
        // Only redirects of HTTPS requests that carry a Location header are inspected.
        if (response.isRedirect && requestUrl.isHttps && location != null) {
            // A relative Location is resolved against the request URL, and an unparsable one
            // passes through unchanged.
            val target = requestUrl.newBuilder(location)?.build()
            if (target != null && !target.isHttps) {
                // The response is closed before throwing so its connection is released.
                response.close()
                throw InsecureRedirectException(
                    "The server redirected this media to an unencrypted connection",
                )
            }
        }
        return response
    }
}
