// Stand-in for the Compose colour picker's checkerboard (renamed io.mhssn.colorpicker, no registry serves it): grey and white boxes behind translucent colours.
package io.mhssn.colorpicker.ext

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Fills the area with square boxes, verticalBoxesAmount of them from top to bottom. */
fun DrawScope.drawTransparentBackground(verticalBoxesAmount: Int) {
    val boxSize = size.height / verticalBoxesAmount
    if (boxSize <= 0f) return
    var row = 0
    while (row * boxSize < size.height) {
        var column = 0
        while (column * boxSize < size.width) {
            val color = if ((row + column) % 2 == 0) Color.LightGray else Color.White
            drawRect(color, Offset(column * boxSize, row * boxSize), Size(boxSize, boxSize))
            column++
        }
        row++
    }
}
