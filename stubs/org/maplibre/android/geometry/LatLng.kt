// Stand-in for the MapLibre Android SDK's LatLng (an AAR, not on this class path).
package org.maplibre.android.geometry

data class LatLng(val latitude: Double, val longitude: Double)
