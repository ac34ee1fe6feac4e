package io.element.android.x

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import io.element.android.appnav.loggedin.SyncIndicatorState
import io.element.android.libraries.sessionstorage.api.SessionData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        assertNotNull(application.get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // No stored session: the not-logged-in flow.
        assertNull(activity.loggedInFlow)
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File("target/screenshots/first-screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("first screen: $file")
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ImageView
        assertNotNull((content.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun loggedIn() {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        runBlocking { application.get().databaseSessionStoreProvider().addSession(SessionData("@alice:example.org", "alice-1", true)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A stored session: its logged-in flow, whose send queues started the session's sync; once that ran, the
        // sync indicator hides.
        val flow = activity.loggedInFlow!!
        val state = runBlocking { withTimeout(10_000) { flow.syncIndicatorState.first { it != SyncIndicatorState.Syncing } } }
        assertEquals(SyncIndicatorState.Hidden, state)
        assertTrue(flow.sendQueues.matrixClient.innerClient.hasSynced)
    }
}
