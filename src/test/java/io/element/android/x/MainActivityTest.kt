/*
 * Starts MainActivity under AppTestRunner with native graphics in three situations: with no
 * session, with a stored session, and while registering against a LocalHomeserver. The helpers
 * waitFor and click poll the merged semantics tree of the ComposeImageView that the activity shows
 * as its content. They idle the main looper between attempts, so each UI step waits for the screen
 * to recompose instead of assuming it already has.
 */
package io.element.android.x

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.compose.ComposeImageView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import io.element.android.appnav.loggedin.SyncIndicatorState
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.homeserver.LocalHomeserver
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
import org.robolectric.Shadows.shadowOf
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
        // After setup() the decor view has been laid out, so its width and height are usable as
        // the bitmap size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File("target/screenshots/first-screen.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("first screen: $file")
        // The activity's content is an ImageView holding a BitmapDrawable; the cast fails the test
        // if the content is built differently.
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ImageView
        assertNotNull((content.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun loggedIn() {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        // The session is stored before the activity is built, so the activity starts in the
        // logged-in flow.
        runBlocking { application.get().databaseSessionStoreProvider().addSession(SessionData("@alice:example.org", "alice-1", true)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A stored session: its logged-in flow, whose send queues started the session's sync; once that ran, the
        // sync indicator hides.
        val flow = activity.loggedInFlow!!
        // Waits for the first indicator value other than Syncing. If none comes within 10 000 ms,
        // withTimeout throws and the test fails.
        val state = runBlocking { withTimeout(10_000) { flow.syncIndicatorState.first { it != SyncIndicatorState.Syncing } } }
        assertEquals(SyncIndicatorState.Hidden, state)
        assertTrue(flow.sendQueues.matrixClient.innerClient.hasSynced)
    }

    @Test
    fun register() = LocalHomeserver().use { server ->
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        // The local homeserver is chosen as the account provider, so the registration screen talks
        // to it.
        graph.accountProviderDataSourceProvider().userSelection(AccountProvider(server.url, "localhost"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The not-logged-in screen's button opens the registration screen; its back button returns.
        activity.click("Create")
        // Going back and pressing Create again checks that the registration screen can be opened a
        // second time from the not-logged-in screen.
        activity.click("Back")
        activity.click("Create")
        // Waits until exactly three enabled text fields are shown. zip stops at the shorter list,
        // so only the first two get text ("bob", then "secret") and the third keeps its content.
        val fields = activity.waitFor { nodes -> nodes.filter { SemanticsActions.SetText in it.config && SemanticsProperties.Disabled !in it.config }.takeIf { it.size == 3 } }
        fields.zip(listOf("bob", "secret")).forEach { (field, text) -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) }
        activity.click("Continue")
        // The new account's logged-in flow comes up in the same activity, and self-update counts it as signed in.
        val flow = activity.waitFor { activity.loggedInFlow }
        assertEquals("@bob:localhost", flow.sendQueues.matrixClient.sessionId.value)
        assertTrue(graph.selfUpdateSignedIn.value)
    }

    /** Waits until [find] finds something among the nodes on the activity's screen (merged semantics), letting the screen follow. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun <T : Any> MainActivity.waitFor(find: (List<SemanticsNode>) -> T?): T {
        // Polling gives up after 10 000 ms.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The content's first child must be a ComposeImageView; its scene holds the semantics
            // owners that are searched.
            val view = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeImageView
            // mergingEnabled = true folds child text into the clickable parent node, so a button
            // can be matched by its label. The first non-null result of find ends the wait.
            find(view.scene!!.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) })?.let { return it }
            // The check throws IllegalStateException("timed out") once the deadline passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Clicks the enabled button labelled [label] (text or content description) once the screen shows it. */
    private fun MainActivity.click(label: String) = waitFor { nodes ->
        nodes.firstOrNull {
            // A missing Text or ContentDescription property gives an empty list, so nodes without
            // labels are simply not matched.
            val labels = it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { text -> text.text } + it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
            // Disabled nodes are skipped, so a click waits until the button becomes enabled.
            label in labels && SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config
        }
    }.config[SemanticsActions.OnClick].action!!()
}
