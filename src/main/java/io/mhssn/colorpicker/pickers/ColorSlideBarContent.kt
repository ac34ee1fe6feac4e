/*
 * Captures the colours, callback and changed flags for ColorSlideBar, then replays the call on a
 * given GapComposer, setting bit 0 of the stored flags and ignoring the invoke-time Int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.mhssn.colorpicker.pickers

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color

internal class ColorSlideBarContent(
    private val colors: List<Color>,
    private val onProgress: (Float) -> Unit,
    private val changed: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, `$force`: Int) {
        ColorSlideBar(
            colors, onProgress, composer, changed or 0b1
        )
    }
}
