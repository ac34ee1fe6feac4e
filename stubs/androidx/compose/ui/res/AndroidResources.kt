// Stand-in for Android-only Compose resources (Google Maven only): strings and vector drawables from the app's Android resources.
package androidx.compose.ui.res

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.xmlpull.v1.XmlPullParser

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
fun stringResource(id: Int, vararg formatArgs: Any): String = LocalContext.current.resources.getString(id, *formatArgs)

@Composable
fun ImageVector.Companion.vectorResource(id: Int): ImageVector {
    val resources = LocalContext.current.resources
    return remember(id) { loadVector(resources, id) }
}

private const val ANDROID = "http://schemas.android.com/apk/res/android"

/** Reads a `<vector>` drawable: its size, viewport and the paths with their fill colours. */
fun loadVector(resources: Resources, id: Int): ImageVector {
    val parser = resources.getXml(id)
    var builder: ImageVector.Builder? = null
    parser.use {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            fun attr(name: String) = parser.getAttributeValue(ANDROID, name)
            // A px size becomes that many dp here, since only the suffix is cut off.
            fun dimension(name: String) = attr(name).trimEnd('d', 'i', 'p', 'x').toFloat()
            // Unlike Compose's vectorResource, this reads only the vector's size and viewport and
            // each path's data and fill, skipping groups, strokes and alpha.
            when (parser.name) {
                "vector" -> builder = ImageVector.Builder(
                    name = resources.getResourceEntryName(id),
                    defaultWidth = dimension("width").dp,
                    defaultHeight = dimension("height").dp,
                    viewportWidth = attr("viewportWidth").toFloat(),
                    viewportHeight = attr("viewportHeight").toFloat(),
                )
                "path" -> builder!!.addPath(
                    pathData = addPathNodes(attr("pathData")),
                    fill = SolidColor(attr("fillColor")?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.Black),
                )
            }
        }
    }
    return builder!!.build()
}
