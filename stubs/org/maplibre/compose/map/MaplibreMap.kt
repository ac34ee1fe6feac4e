// Stand-in for maplibre-compose's MaplibreMap (a whole map engine on Android only): a plain box that runs the map content and reports the style loaded.
package org.maplibre.compose.map

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import co.touchlab.kermit.Logger
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.StyleState
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

class MapOptions

/** The form that restart lambdas call, with the composer and changed flags given. */
fun MaplibreMap(
    modifier: Modifier,
    baseStyle: BaseStyle,
    cameraState: CameraState,
    zoomRange: ClosedRange<Double>,
    pitchRange: ClosedRange<Double>,
    styleState: StyleState,
    onMapClick: (Position, DpOffset) -> ClickResult,
    onMapLongClick: (Position, DpOffset) -> ClickResult,
    onFrame: (Frame) -> Unit,
    options: MapOptions,
    logger: Logger?,
    onMapLoadFailed: (Exception) -> Unit,
    onMapLoadFinished: (() -> Unit)?,
    content: (@Composable () -> Unit)?,
    composer: Composer,
    changed: Int,
) {
    val body: @Composable () -> Unit = {
        Box(modifier) { content?.invoke() }
        LaunchedEffect(baseStyle) { onMapLoadFinished?.invoke() }
    }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit).invoke(composer, changed)
}
