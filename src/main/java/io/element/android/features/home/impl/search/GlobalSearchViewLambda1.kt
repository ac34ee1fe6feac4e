/*
 * Builds two Compose column layouts for the global search screen by hand. Id 0 wraps the search
 * content in a column using [modifier], and every other id builds a padded column holding a target
 * picker and a lazy result list. Each branch emits a layout node, sets its measure policy, locals,
 * key hash and modifier, then composes its children. Handlers given to the children are kept in
 * remembered slots and rebuilt only when [state] or [content] change.
 */
package io.element.android.features.home.impl.search

import androidx.camera.core.Logger
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.material3.BadgeKt
import androidx.compose.material3.ListItemLambda
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import dev.chrisbanes.haze.HazeEffectNodeLambda
import dev.chrisbanes.haze.RenderScriptBlurEffectLambda
import kotlin.io.ByteStreamsKt
import kotlin.jvm.JvmClassMappingKt

/**
 * Composable column contents of the global search view, selected by [classId].
 */
class GlobalSearchViewLambda1(private val classId: Int) : (Any?, Any?, Any?) -> Unit {

    /**
     * The three fields are read only inside invoke, so all must be assigned first or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modifier: Modifier
    lateinit var state: GlobalSearchState
    lateinit var content: Function2<*, *, *>

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Runs the body only when the change bits show it may differ from the last run,
                // otherwise skipToGroupEnd keeps the earlier nodes; for example changed = 0x10
                // masks to 16, so the second argument is false and the group can skip.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Column node holding the search content
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    if (composer.applier == null) {
                        EffectsKt.invalidApplier()
                        throw NullPointerException()
                    }
                    // While inserting, a new LayoutNode is created; on recomposition the existing
                    // node is reused and the setters below update it in place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // Caching the dismiss handler gives children the same instance across
                    // recompositions; it is replaced on first composition (slot Empty) or when
                    // state changes, so it never holds an old state.
                    val stateChanged = composer.changed(state)
                    var onDismiss = composer.rememberedValue()
                    if (stateChanged || onDismiss == Composer.Companion.Empty) {
                        // Id 4 matches no case in GlobalSearchViewLambda0, so it falls to the else
                        // branch and sends Dismiss, the same event as id 0.
                        val lambda = GlobalSearchViewLambda0(4)
                        lambda.state = state
                        onDismiss = lambda
                        composer.updateRememberedValue(onDismiss)
                    }
                    GlobalSearchViewKt.GlobalSearchContent(state, onDismiss as Function0<*>, content, composer, 0)
                    // Closes the node opened by startReusableNode; the two must pair or group
                    // nesting in the composition breaks.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var dirty = p3 as Int
                // When neither low parameter bit is set, the composer is asked whether values
                // changed: 4 means changed, 2 unchanged. With p3 = 0x10 and unchanged values,
                // dirty = 0x12 and 0x12 and 0x13 is 18, so the body may skip; a change gives 0x14,
                // which runs it.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // Column node padded by the given values
                    val paddedModifier = OffsetKt.padding(Modifier.Companion, values)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, paddedModifier)
                    if (composer.applier == null) {
                        EffectsKt.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)

                    // Segmented buttons that pick the search target
                    val rowModifier = OffsetKt.padding_qDBjuR0(SizeKt.fillMaxWidth(modifier, 1F), 16F, 8F, 16F, 8F)
                    val targetButtons = ListItemLambda(16)
                    targetButtons.state = state
                    BadgeKt.SingleChoiceSegmentedButtonRow_uFdPcIQ(
                        rowModifier,
                        0F,
                        Expect_jvmKt.rememberComposableLambda(-1130381497, true, targetButtons, composer),
                        composer,
                        384,
                    )

                    // One list state is shared so the visible-range effect and the LazyColumn
                    // track the same scroll position.
                    val listState = LazyListStateKt.rememberLazyListState(0, 3, composer)
                    val stateChanged = composer.changed(state)
                    var onVisibleRangeChange = composer.rememberedValue()
                    if (stateChanged || onVisibleRangeChange == Composer.Companion.Empty) {
                        val lambda = RenderScriptBlurEffectLambda(11)
                        lambda.state = state
                        onVisibleRangeChange = lambda
                        composer.updateRememberedValue(onVisibleRangeChange)
                    }
                    JvmClassMappingKt.OnVisibleRangeChangeEffect(listState, onVisibleRangeChange as Function1<*, *>, composer, 0)

                    val listModifier = SizeKt.fillMaxSize(Modifier.Companion, 1F)
                    val lazyColumnContentPadding = ByteStreamsKt.getLazyColumnContentPadding(composer)
                    // The item block captures both state and content, so a change to either
                    // rebuilds it; or (not ||) keeps both changed calls running, so each keeps its
                    // slot position.
                    val contentChanged = composer.changed(state) or composer.changed(content)
                    var listContent = composer.rememberedValue()
                    if (contentChanged || listContent == Composer.Companion.Empty) {
                        val lambda = HazeEffectNodeLambda(8)
                        lambda.state = state
                        lambda.content = content
                        listContent = lambda
                        composer.updateRememberedValue(listContent)
                    }
                    Logger.LazyColumn(
                        listModifier,
                        listState,
                        lazyColumnContentPadding,
                        false,
                        null,
                        null,
                        null,
                        false,
                        null,
                        listContent as Function1<*, *>,
                        composer,
                        6,
                        504,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
