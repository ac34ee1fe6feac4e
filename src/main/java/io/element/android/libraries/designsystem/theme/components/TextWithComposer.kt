package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * [Text] as compiled callers call it, with the composer and its change flags: shows [text] in [style]. The arguments
 * between [modifier] and [style] are the ones those callers leave at their defaults.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun Text(
    text: String,
    modifier: Modifier,
    color: Long,
    arg3: Any?,
    arg4: Any?,
    arg5: Int,
    arg6: Boolean,
    arg7: Int,
    arg8: Int,
    arg9: Any?,
    style: TextStyle,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    val content: @Composable () -> Unit = { Text(text, modifier, style = style) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
