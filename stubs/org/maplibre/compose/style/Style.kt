// Stand-in for maplibre-compose's style nodes (Android map internals not served): the loaded style, its composed layer nodes and the style state.
package org.maplibre.compose.style

import org.maplibre.android.maps.Style
import org.maplibre.compose.layers.Layer

class SafeStyle(private val style: Style) {
    var isUnloaded = false
    val layers get() = style.layers
}

class LayerNode(val layer: Layer)

class StyleNode(val style: SafeStyle) {
    val children = ArrayList<Any>()
}

class StyleState

sealed interface BaseStyle {
    data class Uri(val uri: String) : BaseStyle
}
