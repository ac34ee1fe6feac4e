// Stand-in for maplibre-compose's camera state (Android map internals not served): why and whether the camera moves, and the scale at its target.
package org.maplibre.compose.camera

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf

enum class CameraMoveReason { NONE, GESTURE }

class CameraState {
    val moveReasonState = mutableStateOf(CameraMoveReason.NONE)
    val isCameraMovingState = mutableStateOf(false)
    val metersPerDpAtTargetState = mutableDoubleStateOf(0.0)
}
