// Stand-in for the merged preview bodies of the design system's list section headers, which here only preview singletons hold: compose nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer

class ListSectionHeaderPreviewLambda(val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
    }
}
