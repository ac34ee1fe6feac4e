// Stand-in for the design system list item's content lambda (the content beside the item's text), which here only the room details' recomposition lambdas build: composes nothing.
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composer
import io.element.android.libraries.designsystem.components.list.ListItemContent

class ListItemKtLambda51(val classId: Int) : (Composer, Int) -> Unit {
    lateinit var content: ListItemContent
    var enabled: Boolean = false

    override fun invoke(composer: Composer, changed: Int) = Unit
}
