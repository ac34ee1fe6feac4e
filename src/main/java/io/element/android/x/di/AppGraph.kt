package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.memoize
import dev.zacsweers.metro.provider
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) {
        val contextInstance: Context = context

        // screens (registration): the homeserver chosen for sign-up (system property freiheit.homeserver.url, else this
        // machine), the HTTP client without logging and the JSON settings that the registration service uses.
        val accountProviderDataSourceProvider: Provider<AccountProviderDataSource> = provider {
            AccountProviderDataSource(AccountProvider(System.getProperty("freiheit.homeserver.url", "http://localhost:8008")))
        }.memoize()
        val providesNoHttpLoggingOkHttpClientProvider: Provider<OkHttpClient> = provider { OkHttpClient() }.memoize()
        val defaultJsonProvider: Provider<Json> = provider { Json { ignoreUnknownKeys = true } }.memoize()
    }
}
