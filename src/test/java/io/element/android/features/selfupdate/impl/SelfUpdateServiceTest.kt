/*
 * Tests the app graph's self-update service end to end under Robolectric. SelfUpdateFixture serves
 * a manifest and APKs from a local server. The service checks, downloads into the app's
 * self_update directory, verifies and installs, and the tests observe its state flow. Installs are
 * seen through intents started from an activity, PackageInstaller sessions, or the shared
 * SelfUpdateInstallEvents flows, which are reset before each test. Network changes are simulated
 * by calling the registered ConnectivityManager callbacks directly. After each test, the
 * selfUpdateScope of every graph used is cancelled.
 */
package io.element.android.features.selfupdate.impl

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.impl.install.PackageReplacedReceiver
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstallEvents
import io.element.android.features.selfupdate.impl.install.UpdateInstallStatusReceiver
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMemoryMappedFileDataSource::class, ShadowRealSigningInfo::class])
class SelfUpdateServiceTest {
    private val fixture = SelfUpdateFixture
    /**
     * Graphs built inside a test are added here so tearDown cancels their scopes as well as
     * graph's.
     */
    private val extraGraphs = mutableListOf<AppGraph.Impl>()

    /** Each test is a fresh process: the in-process event flows start empty. */
    @Before
    fun freshProcessEvents() {
        // These flows are object-level and outlive a test in the same JVM, so values replayed from
        // earlier tests are cleared.
        SelfUpdateInstallEvents._packageReplaced.resetReplayCache()
        SelfUpdateInstallEvents._statuses.resetReplayCache()
    }

    @After
    fun tearDown() {
        (extraGraphs + graph).forEach { it.selfUpdateScope.cancel() }
    }

    /** The default network becomes one of [transport], as the system reports it to its callbacks. */
    private fun connectTo(transport: Int) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // The new capabilities hold only the given transport. Each callback receives the active
        // network, and the !! fails when there is none.
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(manager.activeNetwork!!, capabilities) }
    }

    /**
     * Runs a manual check to completion on the given graph, or on app.get() by default.
     */
    private fun check(graph: AppGraph.Impl = app.get()) = runBlocking { graph.defaultSelfUpdateService.checkForUpdate(manual = true) }

    /**
     * Publishes a manifest for apk with versionCode, checks, waits for UpdateAvailable, starts a
     * manual download, and returns the first final state, either ReadyToInstall or Error.
     */
    private fun downloaded(apk: String = "app.apk", versionCode: Long = 1): SelfUpdateState {
        fixture.manifest(versionCode, apk)
        check()
        graph.awaitState { it is SelfUpdateState.UpdateAvailable }
        graph.defaultSelfUpdateService.downloadUpdate(automatic = false)
        return graph.awaitState { it is SelfUpdateState.ReadyToInstall || it is SelfUpdateState.Error }
    }

    private val updateDir get() = File(app.filesDir, "self_update")

    @Test
    fun `a check compares the manifest's version code and reports unusable manifests`() {
        // Version code 1 counts as newer and yields UpdateAvailable pointing at baseUrl/app.apk,
        // while 0 yields UpToDate. Both malformed JSON and a missing manifest end in Error.
        fixture.manifest(1)
        check()
        assertEquals(SelfUpdateState.UpdateAvailable("2.0", 1, "${fixture.server.baseUrl}/app.apk"), graph.defaultSelfUpdateService.state.value)
        fixture.manifest(0)
        check()
        assertEquals(SelfUpdateState.UpToDate, graph.defaultSelfUpdateService.state.value)
        File(fixture.served, "manifest.json").writeText("{not a manifest")
        check()
        assertTrue(graph.defaultSelfUpdateService.state.value is SelfUpdateState.Error)
        File(fixture.served, "manifest.json").delete()
        check()
        assertTrue(graph.defaultSelfUpdateService.state.value is SelfUpdateState.Error)
    }

    @Test
    fun `an unreachable update server is an error`() {
        // The graph reads the manifest URL from this system property when it is constructed. The
        // finally block restores the previous value even if construction throws.
        val saved = System.getProperty("selfupdate.manifestUrl")
        System.setProperty("selfupdate.manifestUrl", "http://localhost:1/manifest.json")
        val unreachable = try { AppGraph.Impl(app) } finally { System.setProperty("selfupdate.manifestUrl", saved) }
        extraGraphs += unreachable
        check(unreachable)
        assertTrue(unreachable.defaultSelfUpdateService.state.value is SelfUpdateState.Error)
    }

    @Test
    fun `a download signed by the release key is ready to install`() {
        assertEquals(SelfUpdateState.ReadyToInstall("2.0"), downloaded())
        // The verified download is kept as update-<versionCode>.apk.
        assertTrue(File(updateDir, "update-1.apk").isFile)
    }

    @Test
    fun `a download with another certificate, package or version is rejected`() {
        // Each case gets its own version code: the platform caches a parsed archive by its path.
        for ((apk, versionCode) in listOf("foreign-key.apk" to 1L, "other-package.apk" to 2L, "other-version.apk" to 3L)) {
            // Each rejected archive must end in Error and leave no update-<versionCode>.apk
            // behind.
            val state = downloaded(apk, versionCode)
            assertTrue("$apk: $state", state is SelfUpdateState.Error)
            assertFalse(apk, File(updateDir, "update-$versionCode.apk").exists())
        }
    }

    @Test
    fun `an interrupted download resumes from its part file`() {
        fixture.manifest(1)
        check()
        val whole = File(fixture.served, "app.apk").readBytes()
        // The part file holds the first half. For a 10,000-byte APK, that is 5,000 bytes, and the
        // one expected request is "GET /app.apk bytes=5000-".
        File(updateDir, "update-1.apk.part").writeBytes(whole.copyOf(whole.size / 2))
        // The request log is cleared so that only the resumed download's request is compared.
        fixture.server.requests.clear()
        graph.defaultSelfUpdateService.downloadUpdate(automatic = false)
        assertEquals(SelfUpdateState.ReadyToInstall("2.0"), graph.awaitState { it is SelfUpdateState.ReadyToInstall || it is SelfUpdateState.Error })
        assertEquals(listOf("GET /app.apk bytes=${whole.size / 2}-"), fixture.server.requests.toList())
        assertTrue(whole.contentEquals(File(updateDir, "update-1.apk").readBytes()))
    }

    @Test
    fun `the pending offer survives a restart and old artifacts are removed`() {
        downloaded()
        // An archive for version 0 and a cache file whose timestamp is 48 hours old (172,800,000
        // ms) must both be removed once the graph restarts.
        val installed = File(updateDir, "update-0.apk").apply { writeText("installed long ago") }
        val legacy = File(app.cacheDir, "update-5.apk")
        File(fixture.served, "app.apk").copyTo(legacy)
        legacy.setLastModified(System.currentTimeMillis() - 48 * 3600_000L)
        // Cancelling the scope stands for the process ending. The new graph must restore
        // ReadyToInstall from disk before any check, and a later check keeps it.
        graph.selfUpdateScope.cancel()
        val restarted = AppGraph.Impl(app).also { extraGraphs += it }
        assertEquals(SelfUpdateState.ReadyToInstall("2.0"), restarted.awaitState { it !is SelfUpdateState.Idle })
        check(restarted)
        assertEquals(SelfUpdateState.ReadyToInstall("2.0"), restarted.defaultSelfUpdateService.state.value)
        assertFalse(installed.exists())
        assertFalse(legacy.exists())
    }

    @Test
    fun `a manual install hands the APK to the system installer activity`() {
        downloaded()
        // With install permission and an activity in the foreground, the APK is handed over as an
        // ACTION_VIEW intent. Its content URI uses the <packageName>.selfupdate.fileprovider
        // authority and the self_update path.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        graph.defaultSelfUpdateService.installUpdate(manual = true)
        graph.awaitState { it is SelfUpdateState.Installing }
        val started = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/vnd.android.package-archive", started.type)
        assertEquals("content://${app.packageName}.selfupdate.fileprovider/self_update/update-1.apk", started.data.toString())
    }

    @Test
    fun `a session install reaches Installing and then the status the receiver reports`() {
        downloaded()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // No activity in the foreground, so no hand-off: the APK goes through a PackageInstaller session.
        graph.defaultSelfUpdateService.installUpdate(manual = true)
        graph.awaitState { it is SelfUpdateState.Installing }
        // Robolectric answers the commit itself, without a session id; that answer is skipped.
        graph.awaitState { SelfUpdateInstallEvents.statuses.replayCache.isNotEmpty() }
        // FLAG_NO_CREATE returns only the status PendingIntent already created with the session id
        // as its request code; when there is none, the !! fails. Sending a conflict failure must
        // make the state an Error carrying the status message.
        val sessionId = app.packageManager.packageInstaller.mySessions.single().sessionId
        val statusReceiver = Intent(app, UpdateInstallStatusReceiver::class.java).setPackage(app.packageName)
        PendingIntent.getBroadcast(app, sessionId, statusReceiver, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)!!.send(
            app,
            0,
            Intent()
                .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_CONFLICT)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_UPDATE_INCOMPATIBLE"),
        )
        assertEquals(SelfUpdateState.Error("INSTALL_FAILED_UPDATE_INCOMPATIBLE"), graph.awaitState { it is SelfUpdateState.Error })
    }

    @Test
    fun `automatic update waits for an unmetered network and installs in the background`() {
        fixture.manifest(1)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // On cellular, the automatic download does not start: after 500 ms, the state is still
        // UpdateAvailable.
        connectTo(NetworkCapabilities.TRANSPORT_CELLULAR)
        graph.automaticUpdateInstallEnabled.value = true
        graph.selfUpdateSignedIn.value = true
        graph.awaitState { it is SelfUpdateState.UpdateAvailable }
        Thread.sleep(500)
        assertTrue(graph.defaultSelfUpdateService.state.value is SelfUpdateState.UpdateAvailable)
        // In the foreground the download runs, the install waits for the background.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // On Wi-Fi with an activity in the foreground, the download finishes but the install waits
        // until the activity is paused and stopped.
        connectTo(NetworkCapabilities.TRANSPORT_WIFI)
        graph.awaitState { it is SelfUpdateState.ReadyToInstall }
        Thread.sleep(500)
        assertTrue(graph.defaultSelfUpdateService.state.value is SelfUpdateState.ReadyToInstall)
        activity.pause().stop()
        graph.awaitState { it is SelfUpdateState.Installing }
    }

    @Test
    fun `a failed automatic download backs off instead of retrying`() {
        // missing.apk is not served. The request log is cleared before sign-in, so it counts only
        // the automatic attempts.
        fixture.manifest(1, "missing.apk")
        connectTo(NetworkCapabilities.TRANSPORT_WIFI)
        graph.automaticUpdateInstallEnabled.value = true
        fixture.server.requests.clear()
        graph.selfUpdateSignedIn.value = true
        graph.awaitState { it is SelfUpdateState.UpdateAvailable && fixture.server.requests.any { r -> "missing.apk" in r } }
        // Switching from cellular back to Wi-Fi must not start a second GET: after one failure,
        // exactly one request for missing.apk is logged.
        connectTo(NetworkCapabilities.TRANSPORT_CELLULAR)
        connectTo(NetworkCapabilities.TRANSPORT_WIFI)
        Thread.sleep(500)
        assertTrue(graph.defaultSelfUpdateService.state.value is SelfUpdateState.UpdateAvailable)
        assertEquals(1, fixture.server.requests.count { "missing.apk" in it })
    }

    @Test
    fun `without the install permission the state asks for it and granting it resumes the install`() {
        downloaded()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val service = graph.defaultSelfUpdateService
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The collector starts on Default and gets 200 ms to subscribe before installUpdate runs,
        // so the request is emitted while it is collecting. It is then awaited for up to 20
        // seconds.
        val asked = CoroutineScope(Dispatchers.Default).async { service.installPermissionRequests.first() }
        Thread.sleep(200)
        service.installUpdate(manual = true)
        runBlocking { withTimeout(20_000) { asked.await() } }
        // The held install leaves the state at ReadyToInstall.
        assertEquals(SelfUpdateState.ReadyToInstall("2.0"), graph.awaitState { it is SelfUpdateState.ReadyToInstall })
        // An automatic pass that meets the missing permission keeps the manual install held.
        connectTo(NetworkCapabilities.TRANSPORT_WIFI)
        graph.automaticUpdateInstallEnabled.value = true
        graph.selfUpdateSignedIn.value = true
        Thread.sleep(500)
        // After the permission is granted, resumeInstallHeldForPermission must reach Installing
        // and start the ACTION_VIEW hand-off on the held activity.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        runBlocking { service.resumeInstallHeldForPermission() }
        graph.awaitState { it is SelfUpdateState.Installing }
        assertEquals(Intent.ACTION_VIEW, awaitStartedActivity(activity).action)
    }

    @Test
    fun `the package-replaced broadcast posts the updated notification`() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The receiver is called directly with ACTION_MY_PACKAGE_REPLACED, and the posted
        // notification's text must report the new version.
        PackageReplacedReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(24097)
        assertEquals("Updated to version 1.0", shadowOf(notification).contentText)
    }

    @Test
    fun `stale sessions of the app are abandoned`() {
        val packageInstaller = app.packageManager.packageInstaller
        // A session created for the app's own package must be gone after a check: getSessionInfo
        // returns null for it.
        val stale = packageInstaller.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply { setAppPackageName(app.packageName) },
        )
        fixture.manifest(0)
        check()
        assertEquals(SelfUpdateState.UpToDate, graph.defaultSelfUpdateService.state.value)
        assertEquals(null, packageInstaller.getSessionInfo(stale))
    }

    /**
     * Polls for up to 20 seconds. Each pass idles the main looper so posted work runs, then
     * returns the next started intent. kotlin.check is named in full because the class has its own
     * check.
     */
    private fun awaitStartedActivity(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            kotlin.check(System.currentTimeMillis() < deadline) { "No activity started" }
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Reading the property starts the fixture's server once for the whole class.
            SelfUpdateFixture.server
        }
    }
}
