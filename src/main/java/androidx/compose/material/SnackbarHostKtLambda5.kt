/*
 * Fills a semantics receiver from two stored fields. When `$id` is 0, it may mark a polite live
 * region and then sets the pane title and a dismiss action. Any other id sets the content
 * description, and only when f$0 is true.
 */
package androidx.compose.material

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle

/**
 * Semantics block: `$id` 0 marks a pane (optional live region, title, dismiss action),
 * any other value sets the content description to `f$1`.
 */
class SnackbarHostKtLambda5(@JvmField val `$id`: Int) : Function1<Any?, Any?> {
    @JvmField var `f$0`: Boolean = false
    @JvmField var `f$1`: String? = null

    override fun invoke(o: Any?): Any? {
        val unit = Unit
        when (`$id`) {
            0 -> {
                val liveRegion = `f$0`
                val title = `f$1`
                val receiver = o as SemanticsPropertyReceiver
                if (liveRegion) {
                    receiver.liveRegion = LiveRegionMode.Polite
                }
                // f$1 must be non-null in branch 0, because the !! throws otherwise.
                receiver.paneTitle = title!!
                val dismiss = TextKtLambda6(2)
                // The dismiss action is registered with a null label.
                receiver.set(SemanticsActions.Dismiss, AccessibilityAction(null, dismiss))
                return unit
            }
            else -> {
                val enabled = `f$0`
                val text = `f$1`
                val receiver = o as SemanticsPropertyReceiver
                if (enabled) {
                    // The text is read only when the flag is set, so a null f$1 is allowed when
                    // f$0 is false.
                    receiver.contentDescription = text!!
                }
                return unit
            }
        }
    }
}
