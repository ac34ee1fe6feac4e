// Stand-in for the user-agent interceptor (passes calls on), which only merged factories build or pass on here.
package io.element.android.libraries.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
