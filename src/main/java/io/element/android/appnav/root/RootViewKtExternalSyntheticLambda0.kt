/*
 * Calls one of many composables again from stored arguments. A RootViewKtExternalSyntheticLambda0
 * gets a fixed classId when built. Its four slots and changed flags are filled in, and a later
 * invoke with a GapComposer casts the slots to the parameter types of the branch that classId
 * picks, then calls that composable. The ids 0 through 28 each have their own branch, and every
 * other id falls to the emoji picker branch. The slots are plain mutable fields shared by every
 * call, so they must hold the types that branch expects, or a cast throws ClassCastException. The
 * suppressions let the file reference otherwise hidden members and expose their types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package io.element.android.appnav.root

import androidx.camera.core.AspectRatio
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.core.net.UriKt
import androidx.core.view.ViewGroupKt
import androidx.core.viewtree.ViewTree
import androidx.datastore.preferences.protobuf.Utf8
import androidx.lifecycle.LifecycleOwner
import androidx.tracing.Trace
import androidx.work.ConfigurationKt

import app.cash.sqldelight.QueryKt

import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.node.ParentNode

import io.element.android.features.createroom.impl.configureroom.ConfigureRoomState
import io.element.android.features.createroom.impl.configureroom.RoomAddress
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockState
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockViewKt
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeState
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeViewKt
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootState
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootViewKt
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsState
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsViewKt
import io.element.android.features.login.impl.changeserver.ChangeServerState
import io.element.android.features.login.impl.changeserver.ChangeServerViewKt
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupState
import io.element.android.features.login.impl.screens.onboarding.OnBoardingViewKt
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroState
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroViewKt
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanState
import io.element.android.features.logout.impl.LogoutState
import io.element.android.features.logout.impl.LogoutViewKt
import io.element.android.features.messages.api.timeline.voicemessages.composer.VoiceMessageComposerState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.messagecomposer.MessageComposerViewKt
import io.element.android.features.messages.impl.stickers.CustomStickerRenderer
import io.element.android.features.messages.impl.stickers.CustomStickerState
import io.element.android.features.messages.impl.threads.list.ThreadsListState
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt
import io.element.android.features.messages.impl.timeline.components.MessagesReactionButtonKt
import io.element.android.features.messages.impl.timeline.components.MessagesReactionsButtonContent
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.poll.impl.history.PollHistoryState
import io.element.android.features.preferences.impl.advanced.AdvancedSettingsState
import io.element.android.features.preferences.impl.advanced.AdvancedSettingsViewKt
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingState
import io.element.android.features.preferences.impl.userstatus.UserStatusViewKt
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.matrix.api.user.DisplayedStatus

import kotlin.reflect.KClass

/**
 * Shared recomposition lambda: [classId] selects which composable is invoked again
 * with the captured arguments and the captured changed flags.
 */
class RootViewKtExternalSyntheticLambda0(@JvmField val classId: Int) : Function2<GapComposer, Int, Unit> {
    /**
     * First stored argument. Most branches read it as a screen state, but others read it as a
     * view, renderer, scope, status, ErrorScreenType or callback, so its type depends entirely on
     * classId.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second stored argument, usually a no-argument callback. Branches 1 and 2 pass it on with no
     * cast, so any value, null included, goes through there.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third stored argument, in most branches the Modifier. Branches 2, 3, 6, 17 and the fallback
     * read it as another type, and branch 1 passes it on uncast.
     */
    @JvmField
    var third: Any? = null

    /**
     * Fourth stored argument, often the second callback or a composable content lambda. Many
     * branches pass it ahead of the third slot; branch 4, for example, calls ConfigureRoomView
     * with first, second, fourth, then third.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Changed flags stored with the arguments. Every branch but 1 sets bit 0 and then maps the
     * result through updateChangedFlags, so a stored 6 reaches the callee as
     * updateChangedFlags(7).
     */
    @JvmField
    var changed: Int = 0

    /**
     * The composer passed here goes unchanged to the chosen composable, while the flags each
     * callee receives are built from the stored changed field.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, force: Int) {
        // classId is not range-checked: any value outside 0 to 28, negative values included, runs
        // the fallback branch at the end.
        when (classId) {
            0 -> {
                val state = first as RootState
                val function = second as Function0<Unit>
                val modifier = third as Modifier
                val impl = fourth as ComposableLambdaImpl
                // Bit 0 is combined before the mapping: a stored changed of 2 becomes
                // updateChangedFlags(3).
                Trace.RootView(state, function, modifier, impl, composer, updateChangedFlags(changed or 1))
            }
            1 -> {
                val impl = fourth as ComposableLambdaImpl
                // Calls the three-argument composable lambda in fourth with first, second and
                // third unchecked. Here bit 0 is set after updateChangedFlags rather than before,
                // so the value passed in always has bit 0 set, whatever the mapping returns.
                impl.invoke(first, second, third, composer, updateChangedFlags(changed) or 1)
            }
            2 -> {
                // The key is cast as nullable, so a null first slot passes. The value in second
                // goes to LifecycleStartEffect as its second argument with no cast at all.
                val key = first as Boolean?
                val owner = third as LifecycleOwner
                // Generic erasure means the cast to Function1 checks only that the value is a
                // one-argument function; its real parameter and return types are not checked here.
                val function = fourth as Function1<Any?, Any?>
                ConfigurationKt.LifecycleStartEffect(key, second, owner, function, composer,
                    updateChangedFlags(changed or 1))
            }
            3 -> {
                val scope = first as ChildrenTransitionScope<*, *>
                val node = second as ParentNode<*>
                val kc = third as KClass<*>
                val impl = fourth as ComposableLambdaImpl
                // _children is called on the transition scope from first, with the parent node and
                // KClass from the next two slots and the content lambda from fourth.
                scope._children(node, kc, impl, composer, updateChangedFlags(changed or 1))
            }
            4 -> {
                val state = first as ConfigureRoomState
                val function = second as Function0<Unit>
                // Slot order differs from call order: the one-argument callback in fourth is
                // passed before the Modifier in third.
                val function1 = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                RoomAddress.ConfigureRoomView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            // Both callbacks take one argument, and the Modifier from third is passed last.
            5 -> {
                val state = first as AcceptDeclineInviteState
                val function = second as Function1<Any?, Unit>
                val function1 = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                Trace.AcceptDeclineInviteView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            6 -> {
                // Render is a member of the view held in first, so the state moves to second and
                // the callbacks to third and fourth; no Modifier is stored for this branch.
                val view = first as DefaultAcceptDeclineInviteView
                val state = second as AcceptDeclineInviteState
                val function = third as Function1<Any?, Unit>
                val function1 = fourth as Function1<Any?, Unit>
                view.Render(state, function, function1, composer, updateChangedFlags(changed or 1))
            }
            7 -> {
                val state = first as DeclineAndBlockState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                DeclineAndBlockViewKt.DeclineAndBlockView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            8 -> {
                val state = first as DesktopNoticeState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                DesktopNoticeViewKt.DesktopNoticeView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            9 -> {
                // ErrorView takes an ErrorScreenType in first rather than a state object.
                val type = first as ErrorScreenType
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                ViewTree.ErrorView(type, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            10 -> {
                // The second callback takes one argument, unlike the no-argument second callbacks
                // in branches 7, 8, 11 and 12.
                val state = first as LinkNewDeviceRootState
                val function = second as Function0<Unit>
                val function1 = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                LinkNewDeviceRootViewKt.LinkNewDeviceRootView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            11 -> {
                val state = first as LockScreenSettingsState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                LockScreenSettingsViewKt.LockScreenSettingsView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            12 -> {
                val state = first as ChangeServerState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                ChangeServerViewKt.ChangeServerView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            13 -> {
                val state = first as MissingKeyBackupState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                UriKt.MissingKeyBackupView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            14 -> {
                val impl = fourth as ComposableLambdaImpl
                // Both first and fourth hold composable lambdas. fourth is passed as
                // AddOtherAccountScaffold's first argument and first as its second, so swapping
                // the slots swaps the two contents.
                val impl1 = first as ComposableLambdaImpl
                val function = second as Function0<Unit>
                val modifier = third as Modifier
                OnBoardingViewKt.AddOtherAccountScaffold(impl, impl1, function, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            15 -> {
                val state = first as QrCodeIntroState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                QrCodeIntroViewKt.QrCodeIntroView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            16 -> {
                // As in branch 10, the callback in fourth takes one argument, while the one in
                // second takes none.
                val state = first as QrCodeScanState
                val function = second as Function0<Unit>
                val function1 = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                AspectRatio.QrCodeScanView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            17 -> {
                val instance = first as ColumnScopeInstance
                // The LogoutState sits in third, where other branches keep a Modifier, and the
                // ColumnScopeInstance from first is passed first. No Modifier is stored for this
                // branch.
                val state = third as LogoutState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                LogoutViewKt.Buttons(instance, state, function, function1, composer,
                    updateChangedFlags(changed or 1))
            }
            18 -> {
                val state = first as LogoutState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                LogoutViewKt.LogoutView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            19 -> {
                val state = first as MessageComposerState
                // The voice message composer state comes from fourth, and the Modifier is passed
                // ahead of the callback from second.
                val state1 = fourth as VoiceMessageComposerState
                val modifier = third as Modifier
                val function = second as Function0<Unit>
                MessageComposerViewKt.MessageComposerView(state, state1, modifier, function, composer,
                    updateChangedFlags(changed or 1))
            }
            20 -> {
                val renderer = first as CustomStickerRenderer
                val state = second as CustomStickerState
                val function = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                // Content is a composable member: called through a composable lambda with this composer.
                (@Composable { renderer.Content(state, function, modifier) } as (Composer, Int) -> Unit)(
                    composer, updateChangedFlags(changed or 1))
            }
            21 -> {
                val state = first as ThreadsListState
                // The one-argument callback from fourth is passed before the no-argument callback
                // from second.
                val function = fourth as Function1<Any?, Unit>
                val function1 = second as Function0<Unit>
                val modifier = third as Modifier
                Utf8.SafeProcessor.ThreadsListView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            22 -> {
                val function = second as Function0<Unit>
                // The callback in second is passed ahead of the one in first, so filling the slots
                // the other way round swaps which action each receives.
                val function1 = first as Function0<Unit>
                val content = fourth as MessagesReactionsButtonContent
                val modifier = third as Modifier
                MessagesReactionButtonKt.MessagesReactionButton(function, function1, content, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            23 -> {
                // Only virtual timeline items are accepted; any other TimelineItem subtype in
                // first fails this cast.
                val virtual = first as TimelineItem.Virtual
                val info = second as TimelineRoomInfo
                val function = fourth as Function1<Any?, Unit>
                val modifier = third as Modifier
                CallMenuItemKt.TimelineItemVirtualRow(virtual, info, function, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            24 -> {
                val state = first as CustomReactionState
                // The two-argument callback is cast to Function2 over Any?, so its argument types
                // go unchecked until it is called.
                val function = second as Function2<Any?, Any?, Unit>
                val renderer = fourth as DefaultEmojiPickerRenderer
                val modifier = third as Modifier
                ViewGroupKt.CustomReactionBottomSheet(state, function, renderer, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            25 -> {
                // Same slot layout as branch 21: state in first, one-argument callback from
                // fourth, no-argument callback from second, then the Modifier.
                val state = first as PollHistoryState
                val function = fourth as Function1<Any?, Unit>
                val function1 = second as Function0<Unit>
                val modifier = third as Modifier
                Utf8.SafeProcessor.PollHistoryView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            26 -> {
                val state = first as AdvancedSettingsState
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                AdvancedSettingsViewKt.AdvancedSettingsView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            27 -> {
                val state = first as EditDefaultNotificationSettingState
                // Same layout again: the one-argument callback from fourth precedes the
                // no-argument one from second.
                val function = fourth as Function1<Any?, Unit>
                val function1 = second as Function0<Unit>
                val modifier = third as Modifier
                QueryKt.EditDefaultNotificationSettingView(state, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            28 -> {
                // A DisplayedStatus value takes the place of a screen state here, with two
                // no-argument callbacks from second and fourth.
                val status = first as DisplayedStatus
                val function = second as Function0<Unit>
                val function1 = fourth as Function0<Unit>
                val modifier = third as Modifier
                UserStatusViewKt.CurrentStatusRow(status, function, function1, modifier, composer,
                    updateChangedFlags(changed or 1))
            }
            else -> {
                // Fallback for every unmatched classId. The renderer sits in third and no Modifier
                // is stored, so slots filled for a different branch fail here at the first cast
                // unless first holds a DefaultEmojiPickerState.
                val state = first as DefaultEmojiPickerState
                val renderer = third as DefaultEmojiPickerRenderer
                val function = fourth as Function1<Any?, Unit>
                val function1 = second as Function0<Unit>
                UserStatusViewKt.EmojiPickerBottomSheet(state, renderer, function, function1, composer,
                    updateChangedFlags(changed or 1))
            }
        }
    }
}
