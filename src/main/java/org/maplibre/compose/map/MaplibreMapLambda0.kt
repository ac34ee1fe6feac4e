/*
 * Implements a two-argument function whose behaviour is picked by classId. Id 0 and every id
 * outside 1–27 act as click handlers that return ClickResult.Pass. Ids 1 through 27 take a
 * LayerNode and a value and cast the node's layer to SymbolLayer. Apart from id 7, each of them
 * then pushes one named layout or paint property to the layer's impl and returns Unit. Arguments
 * of other types, or a layer that is not a SymbolLayer, make a cast throw ClassCastException.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.DpOffset
import org.maplibre.android.style.layers.LayoutPropertyValue
import org.maplibre.android.style.layers.PaintPropertyValue
import org.maplibre.compose.expressions.ast.CompiledExpression
import org.maplibre.compose.layers.SymbolLayer
import org.maplibre.compose.style.LayerNode
import org.maplibre.compose.util.ClickResult
import org.maplibre.compose.util.toMLNExpression
import org.maplibre.spatialk.geojson.Position

/**
 * classId is fixed at construction, so an instance always runs the same branch of the when below.
 */
internal class MaplibreMapLambda0(
    private val classId: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Each branch first casts p1 and p2 to the types it expects. The result is ClickResult.Pass
     * for the click branches and Unit for the property branches, so callers must know which id
     * they hold.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            // The click-handler case returns Pass whatever position and offset it receives.
            0 -> {
                val position = p1 as Position
                val offset = p2 as DpOffset
                return ClickResult.Pass
            }
            // This branch sets text-padding. Its steps recur through id 27: cast the node and the
            // value, convert the compiled expression with toMLNExpression, then hand a single
            // property value to setProperties on the layer's impl.
            1 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-padding", expression.toMLNExpression()))
                // Unit is returned explicitly because invoke is typed to return Any?.
                return Unit
            }
            2 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-keep-upright", expression.toMLNExpression()))
                return Unit
            }
            // Visibility takes a Boolean instead of a compiled expression. True becomes the string
            // visible and false becomes none, so no expression conversion happens here.
            3 -> {
                val node = p1 as LayerNode
                val visible = p2 as Boolean
                (node.layer as SymbolLayer).impl.setProperties(
                    LayoutPropertyValue("visibility", if (visible) "visible" else "none"),
                )
                return Unit
            }
            4 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-transform", expression.toMLNExpression()))
                return Unit
            }
            5 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-offset", expression.toMLNExpression()))
                return Unit
            }
            6 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-allow-overlap", expression.toMLNExpression()))
                return Unit
            }
            7 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                // Only checks the layer type; no property is set.
                node.layer as SymbolLayer
                // After the cast this branch returns Unit like the setting branches, so callers
                // cannot tell from the result that nothing was applied.
                return Unit
            }
            8 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-ignore-placement", expression.toMLNExpression()))
                return Unit
            }
            9 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-optional", expression.toMLNExpression()))
                return Unit
            }
            10 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("text-optional", expression.toMLNExpression()))
                return Unit
            }
            // Ids 11–14 and 16–18 wrap their value in PaintPropertyValue. All other setting ids
            // use LayoutPropertyValue, matching the style specification's split between paint and
            // layout properties.
            11 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-opacity", expression.toMLNExpression()))
                return Unit
            }
            12 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-color", expression.toMLNExpression()))
                return Unit
            }
            13 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-halo-color", expression.toMLNExpression()))
                return Unit
            }
            14 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-halo-width", expression.toMLNExpression()))
                return Unit
            }
            // symbol-placement sits among the paint ids but is set as a layout property.
            15 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("symbol-placement", expression.toMLNExpression()))
                return Unit
            }
            16 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-halo-blur", expression.toMLNExpression()))
                return Unit
            }
            17 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-translate", expression.toMLNExpression()))
                return Unit
            }
            // text-translate-anchor is the last of the paint properties. Every id after it sets a
            // layout property.
            18 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(PaintPropertyValue("text-translate-anchor", expression.toMLNExpression()))
                return Unit
            }
            19 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("symbol-spacing", expression.toMLNExpression()))
                return Unit
            }
            20 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-rotation-alignment", expression.toMLNExpression()))
                return Unit
            }
            21 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("symbol-avoid-edges", expression.toMLNExpression()))
                return Unit
            }
            22 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("symbol-sort-key", expression.toMLNExpression()))
                return Unit
            }
            23 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("symbol-z-order", expression.toMLNExpression()))
                return Unit
            }
            // icon-size is passed as a layout property with the compiled expression converted as
            // in the other branches.
            24 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-size", expression.toMLNExpression()))
                return Unit
            }
            25 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-text-fit", expression.toMLNExpression()))
                return Unit
            }
            // icon-text-fit-padding goes through the same conversion as icon-text-fit just above.
            26 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-text-fit-padding", expression.toMLNExpression()))
                return Unit
            }
            // icon-image is the highest handled id. The expression is converted and applied like
            // the other layout properties.
            27 -> {
                val node = p1 as LayerNode
                val expression = p2 as CompiledExpression
                (node.layer as SymbolLayer).impl.setProperties(LayoutPropertyValue("icon-image", expression.toMLNExpression()))
                return Unit
            }
            else -> {
                // Any classId outside 0–27 lands here and behaves exactly like id 0.
                val position = p1 as Position
                val offset = p2 as DpOffset
                return ClickResult.Pass
            }
        }
    }
}
