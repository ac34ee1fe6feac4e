/*
 * Runs one of many small actions on a single captured MutableState, chosen by `$r8$classId` on
 * each call to invoke. Most branches write to the state: true, false, null, or the negation of its
 * current Boolean value. The rest only read it: they build a PlayableState.Playable from a
 * MediaPlayerControllerState, return the size of an ImmutableList, or call a function stored in
 * the state. `f$0` must be assigned before the first invoke, and the value in the state must have
 * the type the chosen branch casts to.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.MutableState

import io.element.android.libraries.mediaviewer.impl.local.PlayableState
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState

import kotlinx.collections.immutable.ImmutableList

import timber.log.Timber

/**
 * Shared body of several lambdas over one captured [MutableState]; [`$r8$classId`] selects which one runs.
 */
class TextComposerKtExternalSyntheticLambda41(@JvmField val `$r8$classId`: Int) : Function0<Any?> {
    /**
     * Read at the start of every invoke, so calling invoke before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var `f$0`: MutableState<Any?>

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val unit = Unit
        val state = `f$0`
        return when (`$r8$classId`) {
            0 -> {
                state.value = true
                unit
            }
            1 -> {
                state.value = true
                unit
            }
            2 -> {
                state.value = false
                unit
            }
            3 -> {
                state.value = true
                unit
            }
            4 -> {
                state.value = true
                unit
            }
            5 -> {
                state.value = false
                unit
            }
            6 -> {
                // Flips the stored flag, so true becomes false and false becomes true; a null or
                // non-Boolean value makes the cast throw.
                state.value = !(state.value as Boolean)
                unit
            }
            7 -> {
                state.value = !(state.value as Boolean)
                unit
            }
            8 -> {
                state.value = !(state.value as Boolean)
                unit
            }
            9 -> {
                state.value = !(state.value as Boolean)
                unit
            }
            10 -> {
                state.value = !(state.value as Boolean)
                unit
            }
            11 -> {
                state.value = false
                unit
            }
            12 -> {
                state.value = false
                unit
            }
            13 -> {
                state.value = null
                unit
            }
            14 -> {
                state.value = null
                unit
            }
            // Returns a value instead of Unit: the Playable wraps the controller state's isVisible
            // flag.
            15 -> PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            16 -> {
                // Logs the warning first, then runs the no-argument callback held in the state.
                Timber.Forest.w("Audio focus lost")
                (state.value as Function0<Any?>).invoke()
                unit
            }
            17 -> PlayableState.Playable((state.value as MediaPlayerControllerState).isVisible)
            // Returns the list size as an Int, for example 3 for a three-element list.
            18 -> (state.value as ImmutableList<*>).size
            // Here the state holds a callback taking a Boolean; this branch passes false and
            // branch 20 passes true.
            19 -> {
                (state.value as Function1<Boolean, Any?>).invoke(false)
                unit
            }
            20 -> {
                (state.value as Function1<Boolean, Any?>).invoke(true)
                unit
            }
            21 -> {
                state.value = false
                unit
            }
            22 -> {
                state.value = null
                unit
            }
            23 -> {
                state.value = !(state.value as Boolean)
                unit
            }
            else -> {
                // Reached for every id not matched above, that is any value outside 0 to 23.
                state.value = false
                unit
            }
        }
    }
}
