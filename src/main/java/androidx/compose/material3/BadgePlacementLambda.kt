/*
 * Acts as a placement block for a layout: a caller stores a measured Placeable in placeable, then
 * passes this object where a PlacementScope lambda is expected, and invoke puts the placeable at
 * offset (0, 0). The id fixed at construction picks which of three scope calls runs. Ids 0, 7, 8,
 * 12 to 17, 20 and 21 ignore layout direction, and 19 adds a graphics layer. All other ids,
 * including any outside 0 to 23, place relative to layout direction.
 */
package androidx.compose.material3

import androidx.compose.ui.layout.Placeable

// Places the held placeable at the origin; id selects absolute, relative or layered placement.
public class BadgePlacementLambda(public val id: Int) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Must be assigned before invoke runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var placeable: Placeable
    public override fun invoke(scope: Placeable.PlacementScope) {
        when (id) {
            0 -> {
                // Absolute placement: in a right-to-left parent 100 wide, a child 20 wide stays at
                // x = 0.
                with(scope) { placeable.place(0, 0) }
            }
            1 -> {
                // Relative placement: that same child lands at x = 100 - 20 - 0 = 80 in
                // right-to-left.
                with(scope) { placeable.placeRelative(0, 0) }
            }
            2 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            3 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            4 -> {
                // Mirrored to the right edge when the parent is right-to-left
                with(scope) { placeable.placeRelative(0, 0) }
            }
            5 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            6 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            7 -> {
                with(scope) { placeable.place(0, 0) }
            }
            8 -> {
                with(scope) { placeable.place(0, 0) }
            }
            9 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            10 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            11 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            12 -> {
                with(scope) { placeable.place(0, 0) }
            }
            13 -> {
                with(scope) { placeable.place(0, 0) }
            }
            14 -> {
                with(scope) { placeable.place(0, 0) }
            }
            15 -> {
                with(scope) { placeable.place(0, 0) }
            }
            16 -> {
                with(scope) { placeable.place(0, 0) }
            }
            17 -> {
                with(scope) { placeable.place(0, 0) }
            }
            18 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            19 -> {
            // The local copy shadows the property, so this branch reads the lateinit field once.
            val placeable = placeable
                    // Also draws the child in its own graphics layer with default layer settings.
                    with(scope) { placeable.placeRelativeWithLayer(0, 0) }
            }
            20 -> {
                with(scope) { placeable.place(0, 0) }
            }
            21 -> {
                with(scope) { placeable.place(0, 0) }
            }
            22 -> {
                with(scope) { placeable.placeRelative(0, 0) }
            }
            23 -> {
                    with(scope) { placeable.placeRelative(0, 0) }
            }
            else -> {
                    // Reached for negative ids and ids above 23, which fall back to relative
                    // placement.
                    with(scope) { placeable.placeRelative(0, 0) }
            }
        }
    }
}
