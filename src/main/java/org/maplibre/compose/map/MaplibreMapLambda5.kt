/*
 * Holds every argument of a MaplibreMap call in lateinit fields. When invoked with a composer as
 * p1, it calls MaplibreMap again with those arguments, casting each field back to its parameter
 * type. Both classId branches make the identical call, and p2 is never read. All fields must be
 * set before invoke runs. The file-level suppression lets it reach Compose runtime members such as
 * GapComposer and updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import co.touchlab.kermit.Logger
import kotlin.ranges.ClosedRange
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.StyleState
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

/**
 * classId only selects between two branches whose bodies are the same.
 */
internal class MaplibreMapLambda5(
    private val classId: Int,
) : (Any?, Any?) -> Any? {
    lateinit var modifier: Modifier
    lateinit var styleUri: BaseStyle.Uri
    lateinit var cameraState: CameraState
    /**
     * Ranges are stored with a star projection and cast to ClosedRange<Double> only at call time.
     */
    lateinit var zoomRange: ClosedRange<*>
    lateinit var pitchRange: ClosedRange<*>
    lateinit var styleState: StyleState
    /**
     * Handlers are kept as raw function types and cast back to their typed signatures inside
     * invoke.
     */
    lateinit var onMapClick: Function2<*, *, *>
    lateinit var onMapLongClick: Function2<*, *, *>
    lateinit var onFrame: Function1<*, *>
    lateinit var options: MapOptions
    lateinit var logger: Logger
    lateinit var onMapLoadFailed: Function1<*, *>
    lateinit var onMapLoadFinished: Function0<*>
    /**
     * content is cast to a nullable composable lambda, so the call accepts it whether or not the
     * map has child content.
     */
    lateinit var content: Function2<*, *, *>

    /**
     * p1 must be a GapComposer or the cast throws. The result is Unit once MaplibreMap returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                // The changed argument comes from updateChangedFlags applied to a constant, not
                // from either invoke argument.
                MaplibreMap(
                    modifier = modifier as Modifier,
                    baseStyle = styleUri as BaseStyle,
                    cameraState = cameraState as CameraState,
                    zoomRange = zoomRange as ClosedRange<Double>,
                    pitchRange = pitchRange as ClosedRange<Double>,
                    styleState = styleState as StyleState,
                    onMapClick = onMapClick as (Position, DpOffset) -> ClickResult,
                    onMapLongClick = onMapLongClick as (Position, DpOffset) -> ClickResult,
                    onFrame = onFrame as (Frame) -> Unit,
                    options = options as MapOptions,
                    logger = logger as Logger,
                    onMapLoadFailed = onMapLoadFailed as (Exception) -> Unit,
                    onMapLoadFinished = onMapLoadFinished as (() -> Unit)?,
                    content = content as (@Composable () -> Unit)?,
                    composer = p1 as GapComposer,
                    changed = updateChangedFlags(flags = 7),
                )
                return Unit
            }
            else -> {
                // Same call as the id 0 branch, so any other classId gives the same result.
                MaplibreMap(
                    modifier = modifier as Modifier,
                    baseStyle = styleUri as BaseStyle,
                    cameraState = cameraState as CameraState,
                    zoomRange = zoomRange as ClosedRange<Double>,
                    pitchRange = pitchRange as ClosedRange<Double>,
                    styleState = styleState as StyleState,
                    onMapClick = onMapClick as (Position, DpOffset) -> ClickResult,
                    onMapLongClick = onMapLongClick as (Position, DpOffset) -> ClickResult,
                    onFrame = onFrame as (Frame) -> Unit,
                    options = options as MapOptions,
                    logger = logger as Logger,
                    onMapLoadFailed = onMapLoadFailed as (Exception) -> Unit,
                    onMapLoadFinished = onMapLoadFinished as (() -> Unit)?,
                    content = content as (@Composable () -> Unit)?,
                    composer = p1 as GapComposer,
                    changed = updateChangedFlags(flags = 7),
                )
                return Unit
            }
        }
    }
}
