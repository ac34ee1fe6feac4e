/*
 * Checks the clear-cache use case built from the Robolectric MainApplication's graph. Before it
 * runs, the test writes a partial media file and a playback-positions file for ALICE. After one
 * run, the partial file must be gone, the media directory kept, the media cache guard must count
 * exactly one wipe, and the positions file must be deleted.
 */
package io.element.android.features.preferences.impl.tasks

import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.appnav.loggedin.LoggedInPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.playbackposition.impl.hashedForFileName
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DefaultClearCacheUseCaseTest {
    @Test
    fun `clearing the cache wipes the media cache and erases the session's playback positions`() = runBlocking {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        val graph = application.get()
        graph.databaseSessionStoreProvider().addSession(SessionData(ALICE, "alice-1", true))
        val mediaPart = File(application.cacheDir, "temp/media/video.part").apply { parentFile!!.mkdirs(); writeText("partial") }
        // The file name embeds hashedForFileName(ALICE), which ties it to that user's session. Its
        // content is one tab-separated line.
        val positions = File(application.filesDir, "playback_positions/session_${hashedForFileName(ALICE)}.positions")
            .apply { parentFile!!.mkdirs(); writeText("clip\t60000") }

        // The session graph's wiring of the use case, over the app graph's services.
        val useCase = LoggedInPresenter.MetroFactory(1).also {
            it.pushService = InstanceFactory(CoroutineDispatchers())
            it.buildMeta = InstanceFactory(OkHttpClient())
            it.sessionVerificationService = graph.defaultMediaCacheGuardProvider
            // The eraser is built for ALICE and "alice-1", matching the session added above.
            it.localNetworkPermissionAdvisor = InstanceFactory(graph.playbackPositionStoreFactoryProvider().eraserFor(ALICE, "alice-1"))
        }.invoke() as DefaultClearCacheUseCase
        useCase()

        assertFalse(mediaPart.exists())
        // The wipe empties temp/media but keeps the directory itself.
        assertTrue(File(application.cacheDir, "temp/media").isDirectory)
        assertEquals(1L, graph.defaultMediaCacheGuardProvider().wipes.value)
        assertFalse(positions.exists())
    }

    private companion object {
        const val ALICE = "@alice:example.org"
    }
}
