/*
 * Holds two nullable strings and, when invoked with a composer and an Int of change flags, runs
 * one of six composable bodies chosen by the id fixed at construction. Ids 0 and 1, and any id
 * above 4 or below 0, pass the flags to shouldExecute and call skipToGroupEnd when it declines.
 * Ids 2 to 4 hand both strings straight to another composable and never read the second argument.
 * Both string fields are read at invoke time, so they must be assigned before the first call.
 */
package androidx.compose.material3

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.ComposableInvoker

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPageKt
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.libraries.mediaviewer.impl.details.MediaDetailsBottomSheetKt
import io.element.android.libraries.push.impl.db.`PushHistoryQueries$$ExternalSyntheticLambda0`

import java.lang.invoke.VarHandle

public class DateInputExternalSyntheticLambda0(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {

    /**
     * First captured string, shown as the name or title text in each branch. It may be null, but
     * only the fallback branch checks for that.
     */
    @JvmField
    var `f$0`: String? = null

    /**
     * Second captured string, paired with f$0. Only the fallback branch requires it to be
     * non-null.
     */
    @JvmField
    var `f$1`: String? = null

    // The id picks which composable body this instance runs with the two captured strings.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty marks a slot with nothing remembered yet, so comparing against it detects
        // the first composition.
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        val unit = Unit
        when (`$id`) {
            0 -> {
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                val `$dirty` = p2 as Int
                // The first argument is the lowest flag bit, and the second is false only when the
                // two low bits equal 2. For example, dirty 2 gives (0, false), which lets the
                // composer skip, while dirty 3 gives (1, true).
                if (`$composer`.shouldExecute(1 and `$dirty`, (`$dirty` and 3) != 2)) {
                    // Both changed calls run on purpose, using or rather than ||, so the composer
                    // records each string's current value even when the first one has changed.
                    val changed = `$composer`.changed(name) or `$composer`.changed(content)
                    var value: Any? = `$composer`.rememberedValue()
                    // Rebuilds the semantics lambda whenever either string changes, so it never
                    // captures stale text. It is also built when the slot is still empty.
                    if (changed || value === empty) {
                        val lambda = DateInputExternalSyntheticLambda9(0)
                        value = lambda
                        lambda.`f$0` = name
                        lambda.`f$1` = content
                        // Keeps the two field writes ordered before the lambda is published to the
                        // slot table, so a reader never sees it with unset fields.
                        VarHandle.storeStoreFence()
                        `$composer`.updateRememberedValue(value)
                    }
                    @Suppress("UNCHECKED_CAST")
                    TextKt.`Text_Nvy7gAk`(name, SemanticsModifierKt.semantics(companion, false, value as Function1<SemanticsPropertyReceiver, Unit>), 0L, 0L,
                            null, 0L, null, 0L, 0, false, 0, 0, null, null, `$composer`, 0, 0, 262140)
                } else {
                    // Keeps the output from the previous composition for this group without
                    // running the body.
                    `$composer`.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                val `$dirty` = p2 as Int
                if (`$composer`.shouldExecute(`$dirty` and 1, (`$dirty` and 3) != 2)) {
                    // Resolves and runs the composable named by name from the class or target
                    // given in content.
                    ComposableInvoker.invokeComposable(name, content, `$composer`)
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                // Passes changed flags from updateChangedFlags(1) instead of the incoming p2, so
                // this branch never skips itself.
                AppDeveloperSettingsPageKt.GitCategory(name, content, `$composer`, EffectsKt.updateChangedFlags(1))
                return unit
            }
            3 -> {
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                RoomDetailsViewKt.`DebugInfoSection_IiQFgtg`(name, content, `$composer`, EffectsKt.updateChangedFlags(1))
                return unit
            }
            4 -> {
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                MediaDetailsBottomSheetKt.SectionText(name, content, `$composer`, EffectsKt.updateChangedFlags(1))
                return unit
            }
            else -> {
                // In the fallback branch, a null in either string leaves an empty group, so
                // nothing is drawn.
                val name: String? = this.`f$0`
                val content: String? = this.`f$1`
                val `$composer` = p1 as GapComposer
                val `$dirty` = p2 as Int
                if (`$composer`.shouldExecute(`$dirty` and 1, (`$dirty` and 3) != 2)) {
                    if (name != null && content != null) {
                        // Each branch of the null check opens a replace group with a different
                        // key, which keeps the slot layouts of the two cases from mixing.
                        `$composer`.startReplaceGroup(1209639660)
                        val modifier: Modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        val measurePolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top,
                                Alignment.Companion.Start, `$composer`, 0)
                        val hashCode: Int = `$composer`.compositeKeyHashCode.hashCode()
                        val localMap: PersistentCompositionLocalHashMap = `$composer`.currentCompositionLocalScope()
                        val materialized: Modifier = ZIndexModifierKt.materializeModifier(`$composer`, modifier)
                        // Creating a node requires an applier; without one, invalidApplier runs
                        // and the branch ends in an exception.
                        if (`$composer`.applier == null) {
                            EffectsKt.invalidApplier()
                            throw NullPointerException()
                        }
                        `$composer`.startReusableNode()
                        // A new LayoutNode is created only while inserting; on recomposition,
                        // useNode reuses the existing node.
                        if (`$composer`.inserting) {
                            `$composer`.createNode(LayoutNode.Constructor)
                        } else {
                            `$composer`.useNode()
                        }
                        // Sets the column measure policy, the locals, the composite key hash and
                        // then the modifier on the node. The modifier was materialized against the
                        // same composer beforehand.
                        Updater.`set_impl`(`$composer`, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.`set_impl`(`$composer`, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.`set_impl`(`$composer`, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.`reconcile_impl`(`$composer`)
                        Updater.`set_impl`(`$composer`, materialized, ComposeUiNode.Companion.SetModifier)
                        var value: Any? = `$composer`.rememberedValue()
                        // The semantics lambda here has no keys, so it is built once and kept for
                        // every recomposition.
                        if (value === empty) {
                            value = `PushHistoryQueries$$ExternalSyntheticLambda0`(9)
                            `$composer`.updateRememberedValue(value)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val titleModifier: Modifier = SemanticsModifierKt.semantics(companion, false, value as Function1<SemanticsPropertyReceiver, Unit>)
                        val fontBodyMdMedium: TextStyle = TypographyTokens.fontBodyMdMedium
                        // The title, set in the medium body style, is the only text that gets the
                        // semantics modifier.
                        io.element.android.libraries.designsystem.theme.components.TextKt.`Text_7emL0lc`(name, titleModifier,
                                ElementTheme.getColors(`$composer`).textPrimary, null, null, 2, false, 0, 1, null,
                                fontBodyMdMedium, `$composer`, 806879232, 0, 1464)
                        val fontBodySmRegular: TextStyle = TypographyTokens.fontBodySmRegular
                        // The content text uses the small regular style with no modifier, and the
                        // column places it below the title.
                        io.element.android.libraries.designsystem.theme.components.TextKt.`Text_7emL0lc`(content, null,
                                ElementTheme.getColors(`$composer`).textPrimary, null, null, 2, false, 0, 1, null,
                                fontBodySmRegular, `$composer`, 806879232, 0, 1466)
                        // end(true) closes the layout node, then end(false) closes the replace
                        // group that was opened with key 1209639660.
                        `$composer`.end(true)
                        `$composer`.end(false)
                    } else {
                        `$composer`.startReplaceGroup(1210531468)
                        `$composer`.end(false)
                    }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
