/*
 * Holds the arguments of one composable call in a function object that takes a composer and an
 * int, and makes that call with the stored values when invoked. Each of the two classes forwards
 * to a different call, and neither reads its `$force` argument.
 */
package io.mhssn.colorpicker.pickers

import androidx.compose.animation.DeferredTransitionCleanupEffect
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.updateChangedFlags
import androidx.datastore.preferences.protobuf.Utf8

internal class TransitionCleanupEffectContent(
    private val transition: TransitionInstance,
    private val onDispose: () -> Unit,
    private val changed: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, `$force`: Int) {
        // `changed or 0b1` sets the lowest bit before updateChangedFlags adjusts the flags; for
        // example, a changed value of 0b100 is passed on as 0b101.
        DeferredTransitionCleanupEffect(
            transition, onDispose, composer, updateChangedFlags(changed or 0b1)
        )
    }
}

internal class SaveableStateProviderContent(
    private val stateHolder: SaveableStateHolder,
    private val content: ComposableLambdaImpl,
    private val changed: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, `$force`: Int) {
        // The same flag handling as the cleanup effect, here around the saveable state provider
        // call.
        Utf8.SafeProcessor.SaveableStateProvider(
            stateHolder, content, composer, updateChangedFlags(changed or 0b1)
        )
    }
}
