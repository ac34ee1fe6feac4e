// Stand-in for the MapLibre Android SDK's Expression (an AAR, not on this class path): an expression as its JSON array or literal.
package org.maplibre.android.style.expressions

data class Expression(val json: Any?)
