/*
 * Stores the arguments for ClassicColorPicker so the picker can be composed again later through a
 * (GapComposer, Int) call; the Int passed at that time is ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.mhssn.colorpicker.pickers

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class ClassicColorPickerContent(
    private val modifier: Modifier,
    private val showAlphaBar: Boolean,
    private val onPickedColor: (Color) -> Unit,
    private val changed: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, `$force`: Int) {
        // The stored changed flags always get bit 0 set before being passed on.
        ClassicColorPicker(
            changed or 0b1, composer, modifier, onPickedColor, showAlphaBar
        )
    }
}
