// Stand-in for androidx.activity.compose (Google Maven only): shows Compose content in the activity, rendered by the served Compose desktop UI (ImageComposeScene, skiko) into an ImageView.
package androidx.activity.compose

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import org.jetbrains.skia.EncodedImageFormat

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    setContentView(ComposeImageView(this, content))
}

/** Renders [content] at the view's size whenever that size changes, or when [render] is called. */
class ComposeImageView(context: Context, private val content: @Composable () -> Unit) : ImageView(context) {
    init {
        scaleType = ScaleType.FIT_XY
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        render()
    }

    fun render() {
        if (width == 0 || height == 0) return
        val scene = ImageComposeScene(width, height, Density(resources.displayMetrics.density)) {
            CompositionLocalProvider(LocalContext provides context, content = content)
        }
        try {
            val png = scene.render().encodeToData(EncodedImageFormat.PNG)!!.bytes
            setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.size))
        } finally {
            scene.close()
        }
    }
}
