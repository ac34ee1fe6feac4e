// Stand-in for the HTTP logging interceptor, which only the merged factory adds here: it passes each call on.
package io.element.android.libraries.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class DynamicHttpLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
