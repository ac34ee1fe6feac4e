/*
 * Scrolls a focused element into view when the soft keyboard appears, by watching focus and the
 * keyboard inset together.
 */
package io.element.android.libraries.designsystem.modifiers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity

/** While the element has focus and the keyboard shows, keeps the element in view. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.bringIntoViewOnImeVisible(): Modifier = composed {
    // Remembered so that the same requester stays attached across recompositions.
    val requester = remember { BringIntoViewRequester() }
    var focused by remember { mutableStateOf(false) }
    // The keyboard counts as visible when its bottom inset is above 0 px.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // Keyed on both values, so the effect restarts whenever either one changes, and a request runs
    // only once both are true.
    LaunchedEffect(focused, imeVisible) {
        if (focused && imeVisible) requester.bringIntoView()
    }
    bringIntoViewRequester(requester).onFocusChanged { focused = it.isFocused }
}
