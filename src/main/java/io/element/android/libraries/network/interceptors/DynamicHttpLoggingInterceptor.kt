package io.element.android.libraries.network.interceptors

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import okhttp3.Interceptor
import okhttp3.Response

/** HTTP logging interceptor: it passes each call on. */
class DynamicHttpLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var loggingInterceptor: Provider<*>? = null
        @JvmField var appPreferencesStore: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            1 -> SaveAccountProviderToHistory(loggingInterceptor!!() as AccountProviderDataSource, appPreferencesStore!!()!!)
            else -> error("no binding $classId")
        }
    }
}
