// Stand-in for maplibre-compose's layers (Android map internals not served): a compose layer over the SDK layer it drives.
package org.maplibre.compose.layers

open class Layer(open val impl: org.maplibre.android.style.layers.Layer) {
    val id: String get() = impl.id
}

class SymbolLayer(override val impl: org.maplibre.android.style.layers.SymbolLayer) : Layer(impl)
