/*
 * Maps an integer id to one of several composable bodies that take a receiver: text buttons
 * labelled remove, create, invite, save or done, a load-more button, a conditional invite button,
 * and a Modifier factory. A caller sets callback and, where needed, enabled before handing the
 * instance to Compose, and every branch reads both fields. The button branches ignore the
 * receiver, run or skip based on the changed bits, and return Unit. Id 1 instead reads the
 * receiver as a Modifier and returns a new Modifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR", "UNCHECKED_CAST")

package io.element.android.features.space.impl.root

import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.DrawResult
import androidx.datastore.preferences.protobuf.Utf8
import coil3.decode.ImageSourceKt
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.TextButton
import java.lang.invoke.VarHandle

/**
 * Composable (receiver, composer, changed) lambdas sharing a callback and a flag, selected by [id].
 */
class SpaceViewLambda21(val id: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Must be set before invoke; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var callback: () -> Unit

    /**
     * Defaults to false, so if a caller never sets it, the text buttons receive false and id 5
     * renders nothing.
     */
    var enabled = false

    override fun invoke(receiver: Any?, composerObject: Any?, changedObject: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                // Worked example: mask 0x11 keeps bits 0 and 4. For changed = 16 the result is 16,
                // so the first argument is false and the composer may skip. For changed = 17
                // (result 17) or changed = 0 (result 0), the value differs from 16 and the body
                // runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_remove, composer), callback,
                        null, enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    // Skipping still closes the group so slot positions match the previous
                    // composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Modifier factory drawing a selection handle in the current handle color
                val modifier = receiver as Modifier
                val composer = composerObject as GapComposer
                // This replace group must be closed by endReplaceGroup before the result is
                // returned, keeping the group structure balanced.
                composer.startReplaceGroup(-196777734)
                // Reads the selection colors provided at this point in the composition; only their
                // handle color is used.
                val handleColor = (composer.consume(LocalTextSelectionColors) as TextSelectionColors).handleColor
                // The non-short-circuit or makes all three changed calls run on every pass, so
                // each keeps its own slot even after an earlier one has already reported a change.
                val invalid = composer.changed(handleColor) or composer.changed(callback) or composer.changed(enabled)
                var drawHandle = composer.rememberedValue()
                // First pass: Composer.Empty leads to building the draw lambda. Later passes
                // rebuild it only if the color, callback or enabled changed; otherwise the same
                // instance is reused for drawWithCache.
                if (invalid || drawHandle === Composer.Empty) {
                    val lambda = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`()
                    drawHandle = lambda
                    lambda.`f$0` = handleColor
                    lambda.`f$1` = callback
                    lambda.`f$2` = enabled
                    // Orders the three field stores before the lambda is published through
                    // updateRememberedValue.
                    VarHandle.storeStoreFence()
                    composer.updateRememberedValue(drawHandle)
                }
                @Suppress("UNCHECKED_CAST")
                val result = modifier.drawWithCache(drawHandle as Function1<CacheDrawScope, DrawResult>)
                composer.endReplaceGroup()
                // Unlike every other id, this returns the Modifier produced by drawWithCache on
                // the receiver, not Unit.
                return result
            }
            2 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Same as id 0 except for the label string.
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_create, composer), callback,
                        null, enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    // Passes enabled first and callback second, with flags 0.
                    Utf8.SafeProcessor.LoadMoreButton(enabled, callback, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_invite, composer), callback,
                        null, enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    // Invite button only shown when the flag is set
                    if (enabled) {
                        // Each branch opens a group with its own key, so when enabled flips the
                        // composer swaps groups instead of reusing the old slots. The empty group
                        // keeps the structure balanced when nothing is shown.
                        composer.startReplaceGroup(-2143825562)
                        // Unlike the other text buttons, this passes false in the position where
                        // they pass enabled, and uses a different trailing flag value.
                        TextButton(
                            ImageSourceKt.stringResource(R.string.action_invite, composer), callback,
                            null, false, null, false, false, composer, 0, 252
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2143654504)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, 1 and changed)) {
                    // Ids 6 and the else branch produce the same save button.
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_save, composer), callback, null,
                        enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_done, composer), callback, null,
                        enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any id outside 0 to 7, negatives included, renders the same save button as id 6.
                val composer = composerObject as GapComposer
                val changed = changedObject as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    TextButton(
                        ImageSourceKt.stringResource(R.string.action_save, composer), callback, null,
                        enabled, null, false, false, composer, 0, 244
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
