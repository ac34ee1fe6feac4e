// Stand-in for the map Compose layer's ImageManager as R8 left it: six slots that merged node factories fill.
package org.maplibre.compose.style

class ImageManager {
    @JvmField var node: Any? = null
    @JvmField var bitmapIds: Any? = null
    @JvmField var painterIds: Any? = null
    @JvmField var bitmapCounter: Any? = null
    @JvmField var painterCounter: Any? = null
    @JvmField var painterBitmaps: Any? = null
}
