// Stand-in for Android-only Compose foundation's selection-handle draw lambda (not in the desktop jar): draws the content, no handle.
package androidx.compose.foundation.text.selection

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9` : (CacheDrawScope) -> DrawResult {
    @JvmField var `f$0`: Any? = null
    @JvmField var `f$1`: Any? = null
    @JvmField var `f$2`: Boolean = false

    override fun invoke(scope: CacheDrawScope): DrawResult = scope.onDrawWithContent { drawContent() }
}
