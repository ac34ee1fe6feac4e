package io.element.android.tests

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.compose.ComposeImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import io.element.android.x.MainActivity
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * A screen composed in the started app's activity, kept running so that events recompose it; its effects resume in
 * [effects] (`Dispatchers.Main` for views that must be built on the main thread, as the program's are).
 */
class ScreenScene(effects: CoroutineContext = Dispatchers.Unconfined, content: @Composable () -> Unit) : AutoCloseable {
    val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val scene = ImageComposeScene(480, 960, Density(1f), effects) {
        CompositionLocalProvider(LocalContext provides activity, content = content)
    }

    /** Renders frames until [done] holds (the screen's coroutines run on other threads). */
    fun renderUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            scene.render()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Taps the screen at ([x], [y]) pixels. */
    fun tap(x: Float, y: Float) {
        scene.sendPointerEvent(PointerEventType.Press, Offset(x, y))
        scene.sendPointerEvent(PointerEventType.Release, Offset(x, y))
    }

    /** Shows [content] through the activity's setContent, as the program does, and saves the activity's window. */
    fun screenshot(name: String, content: @Composable () -> Unit): File {
        val view = ComposeImageView(activity, content)
        activity.setContentView(view)
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(960, android.view.View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 960)
        val bitmap = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").absoluteFile
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("$name: $file")
        return file
    }

    override fun close() = scene.close()
}
