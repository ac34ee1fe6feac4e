// Stand-in for merged composable bodies (AsyncActionViewLambda) of the design system's previews, which here only the composable singletons hold: compose nothing.
package io.element.android.libraries.designsystem.components.async

import androidx.compose.runtime.Composer

class AsyncActionViewLambda(val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
    }
}
