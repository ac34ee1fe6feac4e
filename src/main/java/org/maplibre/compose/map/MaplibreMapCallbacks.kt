/*
 * Holds the state and callbacks that map adapter events feed into. Camera-move starts set the
 * camera's move reason and moving flag. Style changes swap the remembered style wrapper and
 * refresh the camera's metric scale. layerNodesInOrder matches composed layer nodes to the live
 * style's layers. Every lateinit property must be assigned before any method runs, or reading it
 * throws.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpOffset
import org.maplibre.android.maps.Style
import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.style.LayerNode
import org.maplibre.compose.style.SafeStyle
import org.maplibre.compose.style.StyleNode
import org.maplibre.compose.style.StyleState
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

/**
 * Map callbacks created by [MaplibreMap].
 */
internal class MaplibreMapCallbacks {
    lateinit var onMapLoadFailed: (Exception) -> Unit
    lateinit var rememberedStyle: MutableState<SafeStyle?>
    lateinit var styleComposition: MutableState<StyleNode?>
    lateinit var onMapLoadFinished: () -> Unit
    lateinit var onMapClick: (Position, DpOffset) -> ClickResult
    lateinit var onMapLongClick: (Position, DpOffset) -> ClickResult
    lateinit var cameraState: CameraState
    lateinit var styleState: StyleState
    lateinit var onFrame: (Frame) -> Unit

    fun onCameraMoveStarted(
        adapter: AndroidMapAdapter,
        reason: CameraMoveReason,
    ) {
        cameraState.moveReasonState.value = reason
        cameraState.isCameraMovingState.value = true
    }

    fun onStyleChanged(
        adapter: AndroidMapAdapter,
        delegate: Style?,
    ) {
        // Flags the outgoing wrapper as unloaded before replacing it; a null delegate leaves the
        // remembered style null.
        rememberedStyle.value?.isUnloaded = true
        rememberedStyle.value = delegate?.let { style -> SafeStyle(style) }
        // Recomputed from the map projection at the current camera target's latitude, so it tracks
        // where the camera is when the style changes.
        cameraState.metersPerDpAtTargetState.doubleValue =
            adapter.map.projection.getMetersPerPixelAtLatitude(adapter.cameraPosition.target.latitude)
    }

    /**
     * Walks the style's layer list from last to first and looks each layer id up among the
     * composition's LayerNode children. Style layers without a node are dropped, and with no
     * composition or style the result is empty. For example, style layers [a, b, c] with nodes for
     * a and c give [c, a]. If two nodes share an id, associateBy keeps the later one.
     */
    fun layerNodesInOrder(): ArrayList<LayerNode> {
        val styleComposition = styleComposition.value
        val layerNodes = (styleComposition?.children ?: emptyList()).filterIsInstance<LayerNode>()
        val layerNodesById = layerNodes.associateBy { it.layer.id }
        val stylesInReverseOrder =
            styleComposition?.style?.layers?.asReversed() ?: emptyList()
        return stylesInReverseOrder
            .mapNotNullTo(ArrayList()) { style -> layerNodesById.get(style.id) }
    }
}
