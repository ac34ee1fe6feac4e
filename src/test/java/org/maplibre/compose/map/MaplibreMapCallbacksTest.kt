/*
 * Exercises MaplibreMapCallbacks and the numbered lambda classes under Robolectric, with
 * visibility errors suppressed so internal members can be reached. The first test feeds a camera
 * move, a style and a null style through an AndroidMapAdapter. It reads the results back from the
 * CameraState and remembered style it assigned, then checks layer node ordering and the property
 * setters picked by integer id. The second fills every field of a MaplibreMapLambda5 restart
 * lambda and invokes it inside an ImageComposeScene, to see that the map composes its content and
 * reports that loading finished.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.maplibre.compose.map

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Logger
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.StyleState
import androidx.compose.ui.unit.DpOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.expressions.Expression
import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.expressions.ast.CompiledExpression
import org.maplibre.compose.layers.SymbolLayer
import org.maplibre.compose.style.LayerNode
import org.maplibre.compose.style.SafeStyle
import org.maplibre.compose.style.StyleNode
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position
import org.maplibre.android.style.layers.SymbolLayer as SdkSymbolLayer

@RunWith(RobolectricTestRunner::class)
class MaplibreMapCallbacksTest {
    @Test
    fun callbacksUpdateCameraStyleAndLayers() {
        // Both layers share one source id; their order here, labels then pins, is repeated in the
        // node children below.
        val labels = SdkSymbolLayer("labels", "src")
        val pins = SdkSymbolLayer("pins", "src")
        val style = Style(listOf(labels, pins))
        val callbacks = MaplibreMapCallbacks()
        callbacks.cameraState = CameraState()
        // The previous style is held so the test can check that a style change unloads it.
        val old = SafeStyle(Style(emptyList()))
        callbacks.rememberedStyle = mutableStateOf(old)
        // Latitude 60 and zoom 2 are the inputs the meters-per-dp check below depends on.
        val adapter = AndroidMapAdapter(MapLibreMap(CameraPosition(LatLng(60.0, 10.0), 2.0, 0.0, 0.0)))

        callbacks.onCameraMoveStarted(adapter, CameraMoveReason.GESTURE)
        assertEquals(CameraMoveReason.GESTURE, callbacks.cameraState.moveReasonState.value)
        assertTrue(callbacks.cameraState.isCameraMovingState.value)

        callbacks.onStyleChanged(adapter, style)
        assertTrue(old.isUnloaded)
        assertEquals(listOf(labels, pins), callbacks.rememberedStyle.value!!.layers)
        // Half the equator's 19567.88 m per px at zoom 2, since cos(60°) = 0.5.
        assertEquals(9783.94, callbacks.cameraState.metersPerDpAtTargetState.doubleValue, 0.01)
        callbacks.onStyleChanged(adapter, null)
        assertNull(callbacks.rememberedStyle.value)

        // Layer nodes come topmost first; nodes without a style layer are left out.
        val pinsNode = LayerNode(SymbolLayer(pins))
        val labelsNode = LayerNode(SymbolLayer(labels))
        // The middle node wraps a layer named gone that the style does not hold, so it has to be
        // missing from the ordered result.
        val node = StyleNode(SafeStyle(style)).apply { children.addAll(listOf(labelsNode, LayerNode(SymbolLayer(SdkSymbolLayer("gone", "src"))), pinsNode)) }
        callbacks.styleComposition = mutableStateOf(node)
        // Pins was added last and comes first; labels, added first, comes last.
        assertEquals(listOf(pinsNode, labelsNode), callbacks.layerNodesInOrder())

        // Property setters write to the symbol layer.
        MaplibreMapLambda0(3).invoke(pinsNode, false)
        // The integer picks the setter; as the assertions show, 3 with false writes visibility
        // none, 12 writes the text colour paint property and 27 writes the icon image layout
        // property.
        MaplibreMapLambda0(12).invoke(pinsNode, CompiledExpression("#ff0000"))
        MaplibreMapLambda0(27).invoke(pinsNode, CompiledExpression("pin"))
        assertEquals("none", pins.layoutProperties["visibility"])
        assertEquals(Expression("#ff0000"), pins.paintProperties["text-color"])
        assertEquals(Expression("pin"), pins.layoutProperties["icon-image"])
        // Id 0 passes the click on, and the same lambda serves as onMapClick in the next test.
        assertEquals(ClickResult.Pass, MaplibreMapLambda0(0).invoke(Position(10.0, 60.0), DpOffset.Zero))
    }

    @Test
    fun restartLambdaComposesTheMapWithItsContent() {
        var contentShown = false
        var loaded = false
        // invoke takes only a composer and a changed mask, so every map argument has to be set as
        // a field before composition.
        val restart = MaplibreMapLambda5(0).apply {
            modifier = Modifier
            styleUri = BaseStyle.Uri("https://tiles.invalid/style.json")
            cameraState = CameraState()
            zoomRange = 0.0..20.0
            pitchRange = 0.0..60.0
            styleState = StyleState()
            onMapClick = MaplibreMapLambda0(0)
            onMapLongClick = MaplibreMapLambda0(28)
            onFrame = { _: Frame -> }
            options = MapOptions()
            logger = Logger
            onMapLoadFailed = { _: Exception -> }
            onMapLoadFinished = { loaded = true }
            content = { _: Any?, _: Any? -> contentShown = true }
        }
        val scene = ImageComposeScene(50, 50, content = { restart.invoke(currentComposer as GapComposer, 0) })
        scene.render()
        scene.close()
        assertTrue(contentShown)
        assertTrue(loaded)
    }
}
