/*
 * Renders one of several small Compose pieces, chosen by the classId given at construction, each
 * wired to the single onClick callback that the caller assigns after creating the instance. Most
 * branches read the composer from p1 and the changed flags from p2. They then either draw a back
 * button, a top bar or another component, or skip to the group end. Branches that ignore p2 call
 * their target with updateChangedFlags(1) instead. Top-bar branches create a second instance with
 * another classId, copy onClick into it and wrap it with composableLambda, so the nested back
 * button fires the caller's callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR", "UNCHECKED_CAST")

package io.element.android.features.joinroom.impl

import androidx.camera.core.Logger
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.core.view.WindowCompat
import androidx.core.viewtree.DoneButton
import androidx.datastore.preferences.protobuf.Utf8
import coil3.decode.stringResource
import coil3.svg.`SvgDecoder$$ExternalSyntheticLambda0`
import coil3.util.FullscreenAnnouncementFooter
import element.android.x.freiheit.R
import io.element.android.appnav.room.joined.LoadingRoomTopBar
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.location.impl.share.ShareCurrentLocationItem
import io.element.android.features.location.impl.share.ShareLiveLocationItem
import io.element.android.features.lockscreen.impl.setup.pin.`lambda$494933089`
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar

/**
 * classId is fixed at construction and only selects the branch in invoke, so one class serves
 * every call site listed below.
 */
class JoinRoomViewKtExternalSyntheticLambda31(private val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Must be assigned before invoke runs, since reading it unset throws
     * UninitializedPropertyAccessException. It is the only state the branches use, and nested
     * instances receive the same reference through their own onClick.
     */
    lateinit var onClick: () -> Unit

    /**
     * p1 is cast to GapComposer in every branch, and a different type throws ClassCastException.
     * p2 is cast to Int only in branches that check flags. The result is the value of whichever
     * call the branch makes.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> {
            p1 as GapComposer
            // shouldExecute receives whether the low two bits of p2 differ from 2, plus p2's
            // lowest bit. For p2 = 2, 2 and 3 is 2, so the first argument is false and the second
            // is 0, and the composer may skip. For p2 = 0 or 1, the first argument is true and the
            // body is considered.
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                // Skipping leaves the content emitted earlier for this group in place instead of
                // calling BackButton again.
                p1.skipToGroupEnd()
            }
        }
        1 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // This branch passes 0 as the flags to LoadingRoomTopBar, while branch 3 passes
                // updateChangedFlags(1) and never reads p2.
                LoadingRoomTopBar(onClick, p1, 0)
            } else {
                p1.skipToGroupEnd()
            }
        }
        2 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        // Ignores p2 and never goes through shouldExecute, so the target is called on every invoke
        // with flags from updateChangedFlags(1).
        3 -> LoadingRoomTopBar(onClick, p1 as GapComposer, updateChangedFlags(1))
        4 -> FullscreenAnnouncementFooter(onClick, p1 as GapComposer, updateChangedFlags(1))
        5 -> Utf8.SafeProcessor.AddPeopleTopBar(onClick, p1 as GapComposer, updateChangedFlags(1))
        6 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                Utf8.SafeProcessor.AddPeopleTopBar(onClick, p1, 0)
            } else {
                p1.skipToGroupEnd()
            }
        }
        7 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        // Builds the row node directly, in a fixed order: capture key hash, locals and modifier,
        // start the node, write its properties, emit the text, then endNode.
        8 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // Full-width row holding a clickable "learn more" text
                val companion = Modifier.Companion
                val modifier = companion.fillMaxWidth(1.0f)
                val policy = RowMeasurePolicy(Arrangement.Center, Alignment.Top)
                // These values are read before the node starts because they are written into the
                // node by the updater calls below.
                val hashCode = p1.compositeKeyHashCode.hashCode()
                val map = p1.currentCompositionLocalMap
                val materialized = p1.materialize(modifier)
                // The applier check runs before startReusableNode, so a missing applier is
                // reported before any node work begins.
                if (p1.applier == null) {
                    invalidApplier()
                }
                p1.startReusableNode()
                // On first composition a new LayoutNode is created, and on recomposition the node
                // already in the slot is reused.
                if (p1.inserting) {
                    p1.createNode(LayoutNode.Constructor)
                } else {
                    p1.useNode()
                }
                // Measure policy, locals, key hash and modifier are written into the node. The
                // reconcile call has an empty block and adds no work, and the modifier is set
                // last.
                Updater<ComposeUiNode>(p1).set(policy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(p1).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(p1).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(p1).reconcile { }
                Updater<ComposeUiNode>(p1).set(materialized, ComposeUiNode.SetModifier)
                // clickable comes before padding, so the 16 dp horizontal and 4 dp vertical
                // padding lies inside the tappable area.
                val textModifier = companion.clickable(onClick = onClick).padding(
                    Dp(16.0f),
                    Dp(4.0f)
                )
                // The semantics block is built once, when the slot still holds
                // Composer.Companion.Empty, and is stored. Later recompositions read the same
                // instance back instead of allocating a new one.
                var rememberedValue = p1.rememberedValue()
                if (rememberedValue === Composer.Companion.Empty) {
                    rememberedValue = `SvgDecoder$$ExternalSyntheticLambda0`(9)
                    p1.updateRememberedValue(rememberedValue)
                }
                Text(
                    stringResource(R.string.action_learn_more, p1),
                    textModifier.semantics(
                        false,
                        rememberedValue as Function1<SemanticsPropertyReceiver, Unit>
                    ),
                    0L,
                    null,
                    null,
                    0,
                    false,
                    0,
                    0,
                    null,
                    ElementTheme.typography.fontBodyLgMedium,
                    p1,
                    0,
                    0,
                    2044
                )
                // Closes the node opened by startReusableNode. The two calls must stay paired, or
                // the composer's group structure is left unbalanced.
                p1.endNode()
            } else {
                p1.skipToGroupEnd()
            }
        }
        9 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        10 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // The third argument wraps instance 11, whose branch draws a BackButton with this
                // branch's onClick. Each top bar here uses its own key for composableLambda.
                TopAppBar(
                    stringResource(R.string.screen_decline_and_block_title, p1),
                    null,
                    composableLambda(
                        p1,
                        -245382703,
                        true,
                        JoinRoomViewKtExternalSyntheticLambda31(11).also { it.onClick = onClick; }
                    ),
                    null,
                    null,
                    null,
                    p1,
                    384,
                    122
                )
            } else {
                p1.skipToGroupEnd()
            }
        }
        11 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        12 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // Branch 14 makes the same call but ignores p2 and passes updateChangedFlags(1).
                WindowCompat.KnockRequestsListTopBar(onClick, p1, 0)
            } else {
                p1.skipToGroupEnd()
            }
        }
        13 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        14 -> WindowCompat.KnockRequestsListTopBar(onClick, p1 as GapComposer, updateChangedFlags(1))
        15 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        16 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        17 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // Same shape as branch 10, with the licenses title and nested instance 16
                // supplying the back button.
                TopAppBar(
                    stringResource(R.string.common_open_source_licenses, p1),
                    null,
                    composableLambda(
                        p1,
                        1080409982,
                        true,
                        JoinRoomViewKtExternalSyntheticLambda31(16).also { it.onClick = onClick; }
                    ),
                    null,
                    null,
                    null,
                    p1,
                    384,
                    122
                )
            } else {
                p1.skipToGroupEnd()
            }
        }
        // Branches 18 to 22 each hand onClick to a single component, ignore p2 and use
        // updateChangedFlags(1) as flags.
        18 -> Logger.Buttons(onClick, p1 as GapComposer, updateChangedFlags(1))
        19 -> DoneButton(onClick, p1 as GapComposer, updateChangedFlags(1))
        20 -> Utf8.SafeProcessor.RenderingMapsNotSupportedDialog(
            onClick,
            p1 as GapComposer,
            updateChangedFlags(1)
        )
        21 -> ShareCurrentLocationItem(onClick, p1 as GapComposer, updateChangedFlags(1))
        22 -> ShareLiveLocationItem(onClick, p1 as GapComposer, updateChangedFlags(1))
        23 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // Nested instance 24 supplies the back button, carrying the same onClick.
                TopAppBar(
                    stringResource(R.string.screen_share_location_title, p1),
                    null,
                    composableLambda(
                        p1,
                        318129689,
                        true,
                        JoinRoomViewKtExternalSyntheticLambda31(24).also { it.onClick = onClick; }
                    ),
                    null,
                    null,
                    null,
                    p1,
                    384,
                    122
                )
            } else {
                p1.skipToGroupEnd()
            }
        }
        24 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        25 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        26 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // Nested instance 25 supplies the back button, carrying the same onClick.
                TopAppBar(
                    stringResource(R.string.screen_view_location_title, p1),
                    null,
                    composableLambda(
                        p1,
                        -18557123,
                        true,
                        JoinRoomViewKtExternalSyntheticLambda31(25).also { it.onClick = onClick; }
                    ),
                    null,
                    null,
                    null,
                    p1,
                    384,
                    122
                )
            } else {
                p1.skipToGroupEnd()
            }
        }
        27 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
        28 -> {
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                // The title comes from `lambda$494933089` rather than a string resource, and
                // nested instance 27 provides the back button. The flags argument here is 390
                // rather than 384.
                TopAppBar(
                    `lambda$494933089`,
                    null,
                    composableLambda(
                        p1,
                        982006815,
                        true,
                        JoinRoomViewKtExternalSyntheticLambda31(27).also { it.onClick = onClick; }
                    ),
                    null,
                    null,
                    null,
                    p1,
                    390,
                    122
                )
            } else {
                p1.skipToGroupEnd()
            }
        }
        else -> {
            // Any classId not matched above, including negative values, lands here and draws a
            // back button.
            p1 as GapComposer
            if (p1.shouldExecute((p2 as Int) and 3 != 2, p2 and 1)) {
                BackButton(0, 30, p1, null, null, null, onClick, false)
            } else {
                p1.skipToGroupEnd()
            }
        }
    }
}
