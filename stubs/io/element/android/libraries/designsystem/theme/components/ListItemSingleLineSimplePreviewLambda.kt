// Stand-in for merged composable bodies (ListItemSingleLineSimplePreviewLambda) of the design system's previews, which here only the composable singletons hold: compose nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer

class ListItemSingleLineSimplePreviewLambda(val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
    }
}
