package io.element.android.x.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.FileProvider
import io.element.android.features.selfupdate.impl.DefaultSelfUpdateService
import io.element.android.features.selfupdate.impl.install.ForegroundActivityTracker
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** The app-scope dependency graph that the Application creates; the session graph nests in it. */
class AppGraph {
    class Impl(context: Context) {
        val contextInstance: Context = context

        // --- self-update (features/selfupdate): settings, automation inputs, installer and service ---
        // Settings are system properties; the defaults point the manifest URL at this machine.
        val selfUpdateManifestUrl: String =
            System.getProperty("selfupdate.manifestUrl", "http://localhost:8480/manifest.json")
        val selfUpdateReleaseCertificateSha256: String = System.getProperty("selfupdate.releaseCertificateSha256", "")
        val selfUpdateBuildMeta = BuildMeta(
            applicationId = context.packageName,
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode,
            buildType = BuildType.valueOf(System.getProperty("selfupdate.buildType", "RELEASE")),
        )
        val selfUpdateScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val foregroundActivityTracker = ForegroundActivityTracker()
            .also { (context.applicationContext as Application).registerActivityLifecycleCallbacks(it) }
        /** Whether a session is signed in; the session graph sets it once it is built. */
        val selfUpdateSignedIn = MutableStateFlow(System.getProperty("selfupdate.signedIn", "false").toBoolean())
        /** The automatic update setting. */
        val automaticUpdateInstallEnabled = MutableStateFlow(System.getProperty("selfupdate.automatic", "false").toBoolean())
        /** Whether the network is unmetered; UnmeteredNetworkFlow takes over once the network monitor is built. */
        val selfUpdateUnmeteredNetwork = MutableStateFlow(
            context.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered == false,
        )
        val selfUpdateInstaller = SelfUpdateInstaller(
            context = context,
            foregroundActivityTracker = foregroundActivityTracker,
            freeSpaceProvider = { it.usableSpace },
            apkUriProvider = { FileProvider.getUriForFile(context, "${context.packageName}.selfupdate.fileprovider", it) },
            applicationId = context.packageName,
        )
        val defaultSelfUpdateService = DefaultSelfUpdateService(
            context = context,
            buildMeta = selfUpdateBuildMeta,
            installer = selfUpdateInstaller,
            json = Json { ignoreUnknownKeys = true },
            updateManifestUrl = selfUpdateManifestUrl,
            releaseCertificateSha256 = selfUpdateReleaseCertificateSha256,
            okHttpClient = OkHttpClient(),
            freeSpaceProvider = { it.usableSpace },
            foregroundActivityTracker = foregroundActivityTracker,
            appCoroutineScope = selfUpdateScope,
            signedIn = selfUpdateSignedIn,
            automaticUpdateInstallEnabled = automaticUpdateInstallEnabled,
            unmeteredNetwork = selfUpdateUnmeteredNetwork,
        )
        // --- end self-update ---
    }
}
