/*
 * Re-runs one of thirty composables, chosen by classId, when the Compose runtime invokes this
 * object with a Composer and an int. The caller fills firstArg, secondArg, thirdArg and intArg
 * before invoke runs. Each branch then casts those captured values to the parameter types of its
 * composable, casts the composer to GapComposer and calls the composable. The fields are read at
 * call time, so values reassigned between calls are what the next call uses. classId is fixed at
 * construction, so one instance always targets the same composable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.work.PinnedMessagesBannerRow
import androidx.work.ViewAllButton
import coil3.util.AnalyticsSettingsView
import coil3.util.ScanQrCodeView
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeState
import io.element.android.features.location.impl.share.ShareLocationState
import io.element.android.features.location.impl.share.ShareLocationView
import io.element.android.features.location.impl.show.ShowLocationState
import io.element.android.features.location.impl.show.ShowLocationView
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinState
import io.element.android.features.lockscreen.impl.setup.pin.SetupPinView
import io.element.android.features.lockscreen.impl.unlock.keypad.PinKeypadButton
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordState
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordView
import io.element.android.features.login.impl.screens.register.RegisterState
import io.element.android.features.login.impl.screens.register.RegisterView
import io.element.android.features.logout.impl.AccountDeactivationState
import io.element.android.features.logout.impl.AccountDeactivationView
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewBottomActions
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewState
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewView
import io.element.android.features.messages.impl.link.LinkState
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState.Visible
import io.element.android.features.messages.impl.report.ReportMessageState
import io.element.android.features.messages.impl.report.ReportMessageViewKt
import io.element.android.features.messages.impl.stickers.CustomStickerRetry
import io.element.android.features.messages.impl.stickers.CustomStickerView
import io.element.android.features.messages.impl.stickers.StickerPickerState
import io.element.android.features.messages.impl.timeline.components.CallMenuItem
import io.element.android.features.messages.impl.timeline.components.GroupCallBody
import io.element.android.features.messages.impl.timeline.components.StandByCallMenuItem
import io.element.android.features.messages.impl.timeline.components.event.LiveLocationOverlay
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheet
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetState
import io.element.android.features.messages.impl.timeline.model.TimelineItem.Event
import io.element.android.features.messages.impl.timeline.model.event.RtcNotificationState.Active
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent.Mode.Live
import io.element.android.features.preferences.impl.advanced.LiveLocationUpdatesSection
import io.element.android.features.preferences.impl.advanced.VideoQualitySelectorDialog
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsState
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersState
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersView
import io.element.android.features.preferences.impl.root.Footer
import io.element.android.features.preferences.impl.root.MultiAccountSection
import io.element.android.features.preferences.impl.root.PreferencesRootState
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileState
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileView
import io.element.android.features.preferences.impl.userstatus.UserStatusState
import io.element.android.features.preferences.impl.userstatus.UserStatusView
import io.element.android.features.roomcall.api.RoomCallState
import io.element.android.features.roomcall.api.RoomCallState.StandBy
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.room.tombstone.SuccessorRoom
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import io.element.android.features.messages.impl.link.LinkView
import kotlin.time.InstantParseResult

// Shared recomposition lambda; classId selects which composable is re-invoked with the captured arguments.
class MessagesViewLambda37(val classId: Int) : Function2<Composer, Int, Unit> {
  /**
   * Holds the first captured argument. It is lateinit, so calling invoke before it is set throws
   * UninitializedPropertyAccessException. Its type depends on classId: a state or data object in
   * most branches, a callback in cases 5 and 23, and the ColumnScopeInstance receiver in cases 26
   * and 27.
   */
  public lateinit var firstArg: Any

  /**
   * Holds the second captured argument, usually a callback. In case 5 it is the
   * ComposableLambdaImpl content, in 26 a String version name, in 27 the PreferencesRootState and
   * in the else branch the emoji picker renderer. Casts to Function0, Function1 or Function3 check
   * only the interface at run time, not the parameter types.
   */
  public lateinit var secondArg: Any

  /**
   * Holds the third captured argument, a Modifier except in cases 12, 22, 26 and 27. In those four
   * it is a trailing callback, and the composable gets no modifier from this class.
   */
  public lateinit var thirdArg: Any

  /**
   * In most branches this is the changed-flags mask. Case 10 passes it as the defaults mask
   * instead, and case 23 passes it as the composable's first data argument. It starts at 0, so a
   * value never assigned means an empty mask.
   */
  public var intArg: Int = 0

  /**
   * Dispatches on classId. Any branch throws ClassCastException if the runtime hands over a
   * Composer that is not a GapComposer, or if the fields were filled for a different classId.
   */
  public override fun invoke(composer: Composer, changed: Int) {
    when (classId) {
      0 -> {
        val successorRoom = firstArg as SuccessorRoom
        val onJoinSuccessorRoomClick = secondArg as Function1<Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // Shared pattern, traced: with intArg = 4 (binary 100), dirty or 1 gives 5 (binary 101).
        // Setting the lowest bit before updateChangedFlags marks the call as forced, which Compose
        // reads as a reason to run the body rather than skip it.
        SuccessorRoomBanner(successorRoom, onJoinSuccessorRoomClick, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      1 -> {
        val state = firstArg as ScanQrCodeState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        ScanQrCodeView(state, onBackClick, modifier, gapComposer, updateChangedFlags(dirty or
            1))
      }
      2 -> {
        val state = firstArg as ShareLocationState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        ShareLocationView(state, onBackClick, modifier, gapComposer, updateChangedFlags(dirty
            or 1))
      }
      3 -> {
        val state = firstArg as ShowLocationState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        ShowLocationView(state, onBackClick, modifier, gapComposer, updateChangedFlags(dirty
            or 1))
      }
      4 -> {
        val state = firstArg as SetupPinState
        val onFinish = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        SetupPinView(state, onFinish, modifier, gapComposer, updateChangedFlags(dirty or 1))
      }
      // The stored order differs from the call order. The fields must be filled as onClick,
      // content, modifier, yet the call passes the modifier before the content.
      5 -> {
        val onClick = firstArg as Function0<Unit>
        val content = secondArg as ComposableLambdaImpl
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        PinKeypadButton(onClick, modifier, content, gapComposer, updateChangedFlags(dirty or
            1))
      }
      6 -> {
        val state = firstArg as LoginPasswordState
        val onLoginWithoutPassword = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        LoginPasswordView(state, onLoginWithoutPassword, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      7 -> {
        val state = firstArg as RegisterState
        val onWebLinkClicked = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // Kotlin calls a composable only from a composable: the runtime's invokeComposable runs the call on this
        // composer (the callee's own group decides what changed).
        invokeComposable(gapComposer) { RegisterView(state, { onWebLinkClicked() }, modifier) }
      }
      8 -> {
        val state = firstArg as AccountDeactivationState
        val onSuccess = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        AccountDeactivationView(state, onSuccess, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      9 -> {
        val state = firstArg as AttachmentsPreviewState
        val onSendClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        AttachmentsPreviewBottomActions(state, onSendClick, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      // Here intArg is the defaults mask, passed last, while the changed value is the constant 1.
      // A set bit in a defaults mask tells the callee to use that parameter's default value
      // instead of the passed one.
      10 -> {
        val state = firstArg as AttachmentsPreviewState
        val failure = secondArg as InstantParseResult.Failure
        val modifier = thirdArg as Modifier
        val defaults = intArg
        val gapComposer = composer as GapComposer
        AttachmentsPreviewView(state, failure, modifier, gapComposer, updateChangedFlags(1),
            defaults)
      }
      // goBack is a one-argument callback here, unlike the no-argument goBack in case 14.
      11 -> {
        val state = firstArg as LinkState
        val goBack = secondArg as Function1<Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        LinkView(state, goBack, modifier, gapComposer, updateChangedFlags(dirty or 1))
      }
      12 -> {
        val state = firstArg as Visible
        val onBannerClick = secondArg as Function1<Any?, Unit>
        val onViewAllClick = thirdArg as Function0<Unit>
        val dirty = intArg
        val gapComposer = composer as GapComposer
        PinnedMessagesBannerRow(state, onBannerClick, onViewAllClick, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      // Unlike case 12, this branch accepts any PinnedMessagesBannerState, not only the Visible
      // subtype.
      13 -> {
        val state = firstArg as PinnedMessagesBannerState
        val onViewAllClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        ViewAllButton(state, onViewAllClick, modifier, gapComposer, updateChangedFlags(dirty or
            1))
      }
      14 -> {
        val state = firstArg as ReportMessageState
        val goBack = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // goBack is wrapped in a new forwarding lambda that captures it, so ReportMessageView
        // receives a fresh function object on each re-run.
        ReportMessageViewKt.ReportMessageView(state, { goBack() }, modifier, gapComposer, updateChangedFlags(dirty or 1))
      }
      15 -> {
        val state = firstArg as StickerPickerState
        val onStickerClick = secondArg as Function3<Any?, Any?, Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // This takes the same invokeComposable route as case 7. The three-argument callback
        // becomes the trailing lambda and is forwarded argument for argument, and the modifier is
        // passed before it.
        invokeComposable(gapComposer) { CustomStickerView(state, modifier) { a, b, c -> onStickerClick(a, b, c) } }
      }
      16 -> {
        val state = firstArg as StickerPickerState
        val onRetry = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // Also routed through invokeComposable, with onRetry wrapped in a no-argument forwarding
        // lambda.
        invokeComposable(gapComposer) { CustomStickerRetry(state, { onRetry() }, modifier) }
      }
      17 -> {
        val event = firstArg as Event
        val active = secondArg as Active
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        GroupCallBody(event, active, modifier, gapComposer, updateChangedFlags(dirty or 1))
      }
      18 -> {
        val state = firstArg as RoomCallState
        val onCallStarted = secondArg as Function1<Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        CallMenuItem(state, onCallStarted, modifier, gapComposer, updateChangedFlags(dirty or
            1))
      }
      // Case 18 takes any RoomCallState, but this case needs the StandBy subtype, so any other
      // subtype stored in firstArg fails the cast.
      19 -> {
        val state = firstArg as StandBy
        val onCallStarted = secondArg as Function1<Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        StandByCallMenuItem(state, onCallStarted, modifier, gapComposer, updateChangedFlags(dirty
            or 1))
      }
      20 -> {
        val content = firstArg as Live
        val onViewFullScreen = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        LiveLocationOverlay(content, onViewFullScreen, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      21 -> {
        val state = firstArg as ReadReceiptBottomSheetState
        val onUserClicked = secondArg as Function1<Any?, Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        ReadReceiptBottomSheet(state, onUserClicked, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      // This dialog takes no modifier: the preset, the selection callback and the dismiss callback
      // fill the three fields in call order.
      22 -> {
        val preset = firstArg as VideoCompressionPreset
        val onPresetSelected = secondArg as Function1<Any?, Unit>
        val onDismiss = thirdArg as Function0<Unit>
        val dirty = intArg
        val gapComposer = composer as GapComposer
        VideoQualitySelectorDialog(preset, onPresetSelected, onDismiss, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      // This is the only branch where intArg is data. It is passed first, firstArg and secondArg
      // are passed in swapped order, and changed is the constant 1. For example, intArg = 2 yields
      // the call (2, secondArg, firstArg, thirdArg, composer, flags from 1).
      23 -> {
        val videoCompressionPreset = intArg
        val onSettingChanged = secondArg as Function1<Any?, Unit>
        val onVideoQualitySectionClick = firstArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val gapComposer = composer as GapComposer
        LiveLocationUpdatesSection(videoCompressionPreset, onSettingChanged,
            onVideoQualitySectionClick, modifier, gapComposer, updateChangedFlags(1))
      }
      24 -> {
        val state = firstArg as AnalyticsSettingsState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        AnalyticsSettingsView(state, onBackClick, modifier, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      25 -> {
        val state = firstArg as BlockedUsersState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        BlockedUsersView(state, onBackClick, modifier, gapComposer, updateChangedFlags(dirty or
            1))
      }
      // In this case and the next, firstArg is the ColumnScopeInstance, passed as the leading
      // argument where a scope receiver would go.
      26 -> {
        val columnScope = firstArg as ColumnScopeInstance
        val versionName = secondArg as String
        val onClick = thirdArg as Function0<Unit>
        val dirty = intArg
        val gapComposer = composer as GapComposer
        // versionName passes through unchanged. A secondArg that is not a String throws
        // ClassCastException at the cast above.
        Footer(columnScope, versionName, onClick, gapComposer, updateChangedFlags(dirty or 1))
      }
      27 -> {
        val columnScope = firstArg as ColumnScopeInstance
        val state = secondArg as PreferencesRootState
        val onAddAnotherAccount = thirdArg as Function0<Unit>
        val dirty = intArg
        val gapComposer = composer as GapComposer
        MultiAccountSection(columnScope, state, onAddAnotherAccount, gapComposer,
            updateChangedFlags(dirty or 1))
      }
      28 -> {
        val state = firstArg as EditUserProfileState
        val onBackClick = secondArg as Function0<Unit>
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        EditUserProfileView(state, onBackClick, modifier, gapComposer, updateChangedFlags(dirty
            or 1))
      }
      else -> {
        // Catch-all: any classId other than 0 through 28, negatives included, lands here and
        // expects a UserStatusState and a DefaultEmojiPickerRenderer.
        val state = firstArg as UserStatusState
        val emojiPickerRenderer = secondArg as DefaultEmojiPickerRenderer
        val modifier = thirdArg as Modifier
        val dirty = intArg
        val gapComposer = composer as GapComposer
        UserStatusView(state, emojiPickerRenderer, modifier, gapComposer, updateChangedFlags(dirty
            or 1))
      }
    }
  }
}
