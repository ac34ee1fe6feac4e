// Stand-in for the MapLibre Android SDK's style layers (an AAR, not on this class path): layers that hold the layout and paint properties set on them.
package org.maplibre.android.style.layers

open class PropertyValue<T>(val name: String, val value: T?)

class LayoutPropertyValue<T>(name: String, value: T?) : PropertyValue<T>(name, value)

class PaintPropertyValue<T>(name: String, value: T?) : PropertyValue<T>(name, value)

open class Layer(val id: String) {
    val layoutProperties = LinkedHashMap<String, Any?>()
    val paintProperties = LinkedHashMap<String, Any?>()

    fun setProperties(vararg properties: PropertyValue<*>) {
        for (property in properties) {
            val target = if (property is PaintPropertyValue<*>) paintProperties else layoutProperties
            target[property.name] = property.value
        }
    }
}

class SymbolLayer(id: String, val sourceId: String) : Layer(id)
