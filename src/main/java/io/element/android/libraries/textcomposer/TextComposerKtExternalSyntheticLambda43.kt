@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.libraries.textcomposer

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import io.element.android.libraries.designsystem.atomic.molecules.IconTitleSubtitleMolecule
import io.element.android.libraries.designsystem.atomic.pages.OnBoardingPage
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.avatar.internal.AvatarCluster
import io.element.android.libraries.matrix.ui.components.AvatarPickerState
import io.element.android.libraries.matrix.ui.components.AvatarPickerView
import io.element.android.libraries.textcomposer.model.MessageComposerMode

import kotlinx.collections.immutable.ImmutableList

/**
 * Shared body of several composable restart lambdas; [`$r8$classId`] selects which one runs,
 * `f$5` holds the changed flags and `f$6` the default flags of the call.
 */
class TextComposerKtExternalSyntheticLambda43(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {
    @JvmField var `f$0`: Any? = null
    @JvmField var `f$1`: Any? = null
    /**
     * Unlike the other fields this is a primitive Boolean, so an unset instance passes false
     * rather than failing a cast.
     */
    @JvmField var `f$2`: Boolean = false
    /**
     * Must be assigned before invoke; every branch reads it as the modifier argument.
     */
    lateinit var `f$3`: Modifier
    @JvmField var `f$4`: Any? = null
    @JvmField var `f$5`: Int = 0
    @JvmField var `f$6`: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerParam: Any?, flagsParam: Any?): Any? {
        val unit = Unit
        // Each branch reads the same fields in a different argument order, so the fields must be
        // filled to match the callee of the chosen branch.
        return when (`$r8$classId`) {
            0 -> {
                val mode = `f$0` as MessageComposerMode
                val onResetComposerMode = `f$1` as Function0<Unit>
                val enabled = `f$2`
                val modifier = `f$3`
                // Must be a ComposableLambdaImpl, not just any function type.
                val content = `f$4` as ComposableLambdaImpl
                val changed = `f$5`
                val defaults = `f$6`
                val composer = composerParam as GapComposer
                TextInputBox(
                    mode, onResetComposerMode, enabled, modifier, content, composer,
                    updateChangedFlags(changed or 1), defaults
                )
                unit
            }
            1 -> {
                val title = `f$0` as String
                val subtitle = `f$1` as String
                val iconStyle = `f$4` as BigIcon.Style
                val modifier = `f$3`
                val enabled = `f$2`
                val changed = `f$5`
                val defaults = `f$6`
                val composer = composerParam as GapComposer
                IconTitleSubtitleMolecule(
                    title, subtitle, iconStyle, modifier, enabled, composer,
                    updateChangedFlags(changed or 1), defaults
                )
                unit
            }
            2 -> {
                val modifier = `f$3`
                val enabled = `f$2`
                val contentAlignment = `f$0` as Alignment.Horizontal
                // Footer and content are untyped two-argument functions; a value of another type
                // fails the cast here, not inside OnBoardingPage.
                val footer = `f$1` as Function2<Any?, Any?, Any?>
                val content = `f$4` as Function2<Any?, Any?, Any?>
                val changed = `f$5`
                val defaults = `f$6`
                val composer = composerParam as GapComposer
                OnBoardingPage(
                    modifier, enabled, contentAlignment, footer, content, composer,
                    updateChangedFlags(changed or 1), defaults
                )
                unit
            }
            3 -> {
                val avatars = `f$0` as ImmutableList<*>
                val avatarType = `f$1` as AvatarType
                val modifier = `f$3`
                val enabled = `f$2`
                val contentDescription = `f$4` as String
                val changed = `f$5`
                val defaults = `f$6`
                val composer = composerParam as GapComposer
                AvatarCluster(
                    avatars, avatarType, modifier, enabled, contentDescription, composer,
                    updateChangedFlags(changed or 1), defaults
                )
                unit
            }
            else -> {
                // Reached for any id other than 0 to 3.
                val pickerState = `f$0` as AvatarPickerState
                val modifier = `f$3`
                val onClick = `f$1` as Function0<Unit>
                val contentDescription = `f$4` as String
                val enabled = `f$2`
                val changed = `f$5`
                val defaults = `f$6`
                val composer = composerParam as GapComposer
                AvatarPickerView(
                    pickerState, modifier, onClick, contentDescription, enabled, composer,
                    updateChangedFlags(changed or 1), defaults
                )
                unit
            }
        }
    }
}
