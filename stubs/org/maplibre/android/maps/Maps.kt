// Stand-in for the MapLibre Android SDK's map, projection and style (an AAR, no map engine here): the camera position and the style's layers, bottom first.
package org.maplibre.android.maps

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.layers.Layer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow

class MapLibreMap(var cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0.0, 0.0, 0.0)) {
    val projection = Projection(this)
}

class Projection(private val map: MapLibreMap) {
    /** Web Mercator ground resolution of 512 px tiles at the camera's zoom. */
    fun getMetersPerPixelAtLatitude(latitude: Double): Double =
        cos(latitude * PI / 180) * 2 * PI * 6378137.0 / (512 * 2.0.pow(map.cameraPosition.zoom))
}

class Style(val layers: List<Layer>)
