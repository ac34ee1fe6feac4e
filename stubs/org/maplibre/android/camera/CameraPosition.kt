// Stand-in for the MapLibre Android SDK's CameraPosition (an AAR, not on this class path): target, zoom, tilt and bearing.
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng

data class CameraPosition(val target: LatLng, val zoom: Double, val tilt: Double, val bearing: Double)
