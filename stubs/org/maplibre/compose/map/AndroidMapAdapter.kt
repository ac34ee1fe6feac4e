// Stand-in for maplibre-compose's Android map adapter and frame (Android map internals not served): the map and its camera position.
package org.maplibre.compose.map

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.maps.MapLibreMap

class AndroidMapAdapter(val map: MapLibreMap) {
    val cameraPosition: CameraPosition get() = map.cameraPosition
}

class Frame
