// Stand-in for androidx.activity.compose (Google Maven only): shows Compose content in the activity, rendered by the served Compose desktop UI (ImageComposeScene, skiko) into an ImageView.
package androidx.activity.compose

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import org.jetbrains.skia.EncodedImageFormat

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    setContentView(ComposeImageView(this, content))
}

/**
 * Composes [content] at the view's size while the view is attached, and renders it whenever that size changes,
 * when [render] is called, or (on the main thread) when a state change invalidates it.
 */
class ComposeImageView(context: Context, private val content: @Composable () -> Unit) : ImageView(context) {
    /** The composition, which tests read (semantics) and act on. */
    var scene: ImageComposeScene? = null
        private set
    private val stateChanges = Snapshot.registerApplyObserver { _, _ -> post { if (scene?.hasInvalidations() == true) render() } }

    init {
        scaleType = ScaleType.FIT_XY
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scene?.close()
        scene = if (w == 0 || h == 0) null else ImageComposeScene(w, h, Density(resources.displayMetrics.density)) {
            CompositionLocalProvider(LocalContext provides context, content = content)
        }
        render()
    }

    fun render() {
        val png = (scene ?: return).render().encodeToData(EncodedImageFormat.PNG)!!.bytes
        setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateChanges.dispose()
        scene?.close()
        scene = null
    }
}
