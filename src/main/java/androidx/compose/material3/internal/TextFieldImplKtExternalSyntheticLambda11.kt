/*
 * Draws a decoration inside a box layout node for a given modifier. The fields hold a packed
 * color, a text style and a content lambda, all set before invoke. invoke receives the modifier,
 * the composer and the change flags. It first decides from the flags and the modifier whether the
 * group can be skipped. If not, it emits one reusable layout node with a top-start box measure
 * policy, calls Decoration_3J_VO9M with the captured values as that node's children, and then
 * closes the node.
 */
package androidx.compose.material3.internal

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle

class `TextFieldImplKt$$ExternalSyntheticLambda11` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Color packed into a Long, handed unchanged to the decoration call.
     */
    @JvmField var `f$0`: Long = 0L
    @JvmField var `f$1`: TextStyle? = null
    @JvmField var `f$2`: Function2<*, *, *>? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val color = `f$0`
        val style = `f$1`
        val content = `f$2`
        val modifier = p1 as Modifier?
        val composer = p2 as GapComposer
        // The bits under mask 6 carry the modifier's change state; when they are zero the composer
        // compares the modifier itself, adding 4 if it changed and 2 if it did not.
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(modifier)) 4 else 2
        }
        // Example: changed 18 is left alone above and masks to 18, so the test is false and the
        // low bit is 0, which lets the composer skip; changed 0 becomes 2 or 4 above, masks to 2
        // or 0, and the body runs.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Emits a top-start aligned box node that hosts the decoration.
            val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
            val materializedModifier: Modifier = ZIndexModifierKt.materializeModifier(composer, modifier)
            // A node cannot be emitted without an applier, so this path throws instead of
            // continuing.
            if (composer.applier == null) {
                EffectsKt.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on recomposition the existing
            // node is reused and the setters below only update it.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
            `Icons$Filled`.Decoration_3J_VO9M(color, style, content, composer, 0)
            // Ends the node group opened by startReusableNode, so everything the decoration
            // emitted stays inside the box node.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
