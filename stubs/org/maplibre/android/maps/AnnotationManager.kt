// Stand-in for the map SDK's AnnotationManager as R8 left it: eight slots that merged factories fill.
package org.maplibre.android.maps

class AnnotationManager {
    @JvmField var mapView: Any? = null
    @JvmField var iconManager: Any? = null
    @JvmField var infoWindowManager: Any? = null
    @JvmField var annotationsArray: Any? = null
    @JvmField var selectedMarkers: Any? = null
    @JvmField var maplibreMap: Any? = null
    @JvmField var shapeAnnotations: Any? = null
    @JvmField var markers: Any? = null
}
