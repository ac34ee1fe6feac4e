/*
 * Renders one of six unrelated composables from a single Function2 class, picking the branch by
 * classId and reading that branch's arguments out of eight untyped slots. A caller builds the
 * object with an id and fills first through eighth. It then hands the object to Compose, which
 * calls invoke with the composer and a changed-flags value. Branches 0 to 3 always forward
 * straight to their target composable, while branches 4, 5 and the fallback read the changed value
 * and may skip. Branch 4 also emits a box layout node inline and nests two further slot-filled
 * lambdas inside it.
 */
package androidx.compose.material3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.internal.CalendarModelImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.timeline.components.MessageEventBubble
import io.element.android.features.messages.impl.timeline.components.MessageEventBubbleContent
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.bubble.BubbleState
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionState
import io.element.android.features.preferences.impl.notifications.NotificationSettingsContentView
import io.element.android.features.preferences.impl.notifications.NotificationSettingsState
import io.element.android.features.space.impl.root.SpaceState
import io.element.android.features.space.impl.root.SpaceViewContentLambda
import io.element.android.features.space.impl.root.SpaceViewManageModeLambda
import io.element.android.libraries.designsystem.components.dialogs.MultipleSelectionDialogContent
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.textcomposer.composerStyle
import io.element.android.libraries.textcomposer.model.TextEditorState
import io.element.android.libraries.textcomposer.reportEditorActivation
import io.element.android.wysiwyg.compose.RichTextEditorState
import java.lang.invoke.VarHandle
import kotlinx.collections.immutable.ImmutableList
import okio.Options

// Shared composable lambda; classId selects which content is rendered from the captured values.
class DateInputComposableLambda(@JvmField val classId: Int) : Function2<Any?, Any?, Unit> {
  /**
   * Eight generic slots shared by every branch. Their meaning depends on classId, and each branch
   * casts them to the types it expects, so a slot filled with the wrong type fails at that cast
   * inside invoke.
   */
  @JvmField
  public final var first: Any?

  @JvmField
  public final var second: Any?

  @JvmField
  public final var third: Any?

  @JvmField
  public final var fourth: Any?

  @JvmField
  public final var fifth: Any?

  @JvmField
  public final var sixth: Any?

  @JvmField
  public final var seventh: Any?

  @JvmField
  public final var eighth: Any?

  init {
    // Slots start null. A branch that casts a slot to a non-null type fails if the caller never
    // assigned it, while nullable reads such as branch 0's date or branch 5's texts accept null.
    this.first = null
    this.second = null
    this.third = null
    this.fourth = null
    this.fifth = null
    this.sixth = null
    this.seventh = null
    this.eighth = null
  }

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(composerArg: Any?, changedArg: Any?) {
    // Any classId other than 0 through 5, negatives included, falls into the rich-text editor
    // branch.
    when (this.classId) {
      0 -> {
        // Slots map positionally onto DateInputContent here; a null first slot passes through as
        // no initial selected date.
        val initialSelectedDateMillis: Long?
        val onDateSelectionChange: (Long?) -> Unit
        val calendarModel: CalendarModelImpl
        val yearRange: IntRange
        val formatter: DatePickerFormatterImpl
        val selectableDates: SelectableDates
        val colors: DatePickerColors
        val focusRequester: FocusRequester
        val composer: GapComposer
        initialSelectedDateMillis = this.first as Long?
        onDateSelectionChange = this.second as (Long?) -> Unit
        calendarModel = this.third as CalendarModelImpl
        yearRange = this.fourth as IntRange
        formatter = this.fifth as DatePickerFormatterImpl
        selectableDates = this.sixth as SelectableDates
        colors = this.seventh as DatePickerColors
        focusRequester = this.eighth as FocusRequester
        composer = composerArg as GapComposer
        // changedArg is never read in this branch and there is no skip check; a fixed flag value
        // is passed on every call.
        DateInputContent(initialSelectedDateMillis, onDateSelectionChange, calendarModel, yearRange, formatter, selectableDates, colors, focusRequester, composer, updateChangedFlags(1))
      }

      1 -> {
        val bubbleState: BubbleState
        val interactionSource: MutableInteractionSourceImpl
        val onLongPress: () -> Unit
        val onClick: () -> Unit
        val modifier: Modifier
        val color: Color
        val secondColor: Color
        // The eighth slot carries the bubble's inner content as an already-built composable
        // lambda.
        val content: ComposableLambdaImpl
        val composer: GapComposer
        bubbleState = this.first as BubbleState
        interactionSource = this.second as MutableInteractionSourceImpl
        onLongPress = this.third as () -> Unit
        onClick = this.fourth as () -> Unit
        modifier = this.fifth as Modifier
        color = this.sixth as Color
        secondColor = this.seventh as Color
        content = this.eighth as ComposableLambdaImpl
        composer = composerArg as GapComposer
        // Like branch 0, this ignores changedArg and always calls the target.
        MessageEventBubble(bubbleState, interactionSource, onLongPress, onClick, modifier, color, secondColor, content, composer, updateChangedFlags(12582913))
      }

      2 -> {
        val lastTimelineItemGroupedEvents: TimelineItem.Event
        val timelineMode: Timeline.Mode
        val timelineProtectionState: TimelineProtectionState
        val onLongPress: () -> Unit
        val onSelectedForActions: () -> Unit
        val onRetryClicked: (Any?) -> Unit
        val modifier: Modifier
        val composerFun: Function4<Any?, Any?, Any?, Any?, Unit>
        val composer: GapComposer
        lastTimelineItemGroupedEvents = this.first as TimelineItem.Event
        timelineMode = this.third as Timeline.Mode
        timelineProtectionState = this.fourth as TimelineProtectionState
        onLongPress = this.fifth as () -> Unit
        onSelectedForActions = this.sixth as () -> Unit
        // Slot order differs from parameter order here: second holds the retry callback, which is
        // passed sixth, after the callbacks read from fifth and sixth.
        onRetryClicked = this.second as (Any?) -> Unit
        modifier = this.seventh as Modifier
        composerFun = this.eighth as Function4<Any?, Any?, Any?, Any?, Unit>
        composer = composerArg as GapComposer
        MessageEventBubbleContent(lastTimelineItemGroupedEvents, timelineMode, timelineProtectionState, onLongPress, onSelectedForActions, onRetryClicked, modifier, composerFun, composer, updateChangedFlags(1))
      }

      3 -> {
        val settings: NotificationSettingsState.MatrixSettings.Valid
        val onNotificationSettingChanged: (Any?) -> Unit
        val state: NotificationSettingsState
        val onSetAtRoomLevelClick: () -> Unit
        val onSetAtUserLevelClick: () -> Unit
        val onMentionEnable: (Any?) -> Unit
        val onNotifyOnMultipleUsersChange: (Any?) -> Unit
        val onResetToDefaultButtonClick: () -> Unit
        val composer: GapComposer
        settings = this.first as NotificationSettingsState.MatrixSettings.Valid
        // Third holds the whole state and second the setting-changed callback, yet the state is
        // passed before the callback, so whoever fills the slots must follow this mapping rather
        // than argument order.
        state = this.third as NotificationSettingsState
        onNotificationSettingChanged = this.second as (Any?) -> Unit
        onSetAtRoomLevelClick = this.fourth as () -> Unit
        onSetAtUserLevelClick = this.fifth as () -> Unit
        onMentionEnable = this.sixth as (Any?) -> Unit
        onNotifyOnMultipleUsersChange = this.seventh as (Any?) -> Unit
        onResetToDefaultButtonClick = this.eighth as () -> Unit
        composer = composerArg as GapComposer
        NotificationSettingsContentView(settings, state, onNotificationSettingChanged, onSetAtRoomLevelClick, onSetAtUserLevelClick, onMentionEnable, onNotifyOnMultipleUsersChange, onResetToDefaultButtonClick, composer, updateChangedFlags(1))
      }

      4 -> {
        val state: SpaceState
        val onDismissDialog: () -> Unit
        val onInviteUsersClick: () -> Unit
        val onManageChildrenClick: () -> Unit
        val onCreateChildClick: () -> Unit
        val onCreateExistingChildClick: () -> Unit
        val onSpaceSettingsClick: () -> Unit
        val onLeaveSpace: () -> Unit
        val composer: GapComposer
        state = this.first as SpaceState
        onDismissDialog = this.second as () -> Unit
        onInviteUsersClick = this.third as () -> Unit
        onManageChildrenClick = this.fourth as () -> Unit
        onCreateChildClick = this.fifth as () -> Unit
        onCreateExistingChildClick = this.sixth as () -> Unit
        onSpaceSettingsClick = this.seventh as () -> Unit
        onLeaveSpace = this.eighth as () -> Unit
        composer = composerArg as GapComposer
        // Unlike branches 0 to 3, this branch reads changedArg, so the caller must pass an Int or
        // this cast fails.
        val changed: Int = changedArg as Int
        // Worked values: changed = 2 gives shouldExecute(0, false), changed = 3 gives
        // shouldExecute(1, true), and changed = 0 gives shouldExecute(0, true). When it returns
        // false, the else branch keeps the previous output via skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Box measure policy that aligns children to the top start; both AnimatedVisibility
          // children below are placed by it.
          val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
          val compositeKeyHash: Int = composer.compositeKeyHashCode.hashCode()
          val localMap = composer.currentCompositionLocalScope()
          val materializedModifier: Modifier = composer.materializeModifier(Modifier)
          // invalidApplier fails fast when there is no applier to build the node into.
          if (composer.applier == null) {
            invalidApplier()
          }
          // Opens the node group that composer.end(true) closes further down; the two calls must
          // stay paired, or the composer's group structure breaks.
          composer.startReusableNode()
          // A new LayoutNode is created only while inserting for the first time. On recomposition
          // the existing node is reused and the setters below update it in place.
          if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
          } else {
            composer.useNode()
          }
          // Each set_impl applies one value to the node through the matching ComposeUiNode setter;
          // the modifier is applied after reconcile_impl.
          Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
          Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
          Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
          // The two AnimatedVisibility children use opposite conditions on isManageMode, so only
          // one is visible once a fade settles, though both can be on screen while one fades out
          // and the other fades in.
          val visible: Boolean = state.isManageMode
          val enter = fadeIn()
          val exit = fadeOut()
          val label: String? = null
          // Manage-mode content needs only the state, so only its first slot is filled.
          val manageModeContent = SpaceViewManageModeLambda(0)
          manageModeContent.first = state
          // The fence orders the slot write before the lambda object is handed to
          // rememberComposableLambda, so a reader on another thread sees the filled slot.
          VarHandle.storeStoreFence()
          AnimatedVisibility(visible, null, enter, exit, label, rememberComposableLambda(2138916206, true, manageModeContent, composer), composer, 200064, 18)
          val visibleOutsideManageMode: Boolean = !state.isManageMode
          val enterOutsideManageMode = fadeIn()
          val exitOutsideManageMode = fadeOut()
          val labelOutsideManageMode: String? = null
          // The normal space view receives the state and all seven callbacks, placed in the same
          // slot order they were read in.
          val spaceContent = SpaceViewContentLambda(0)
          spaceContent.first = state
          spaceContent.second = onDismissDialog
          spaceContent.third = onInviteUsersClick
          spaceContent.fourth = onManageChildrenClick
          spaceContent.fifth = onCreateChildClick
          spaceContent.sixth = onCreateExistingChildClick
          spaceContent.seventh = onSpaceSettingsClick
          spaceContent.eighth = onLeaveSpace
          VarHandle.storeStoreFence()
          AnimatedVisibility(visibleOutsideManageMode, null, enterOutsideManageMode, exitOutsideManageMode, labelOutsideManageMode, rememberComposableLambda(374221399, true, spaceContent, composer), composer, 200064, 18)
          // Closes the node opened by startReusableNode.
          composer.end(true)
        } else {
          // Skipping leaves the previously emitted box and both animated children unchanged.
          composer.skipToGroupEnd()
        }
      }

      5 -> {
        val options: ImmutableList<Any?>
        val title: String?
        val onSelectionChange: (Any?) -> Unit
        val cancelText: String?
        val onCancelClick: () -> Unit
        val confirmText: String?
        val selectedOptions: ImmutableList<Any?>
        val content: ComposableLambdaImpl
        val composer: GapComposer
        options = this.first as ImmutableList<Any?>
        // Slots are swapped relative to parameter order: third holds the title and second the
        // selection callback.
        title = this.third as String?
        onSelectionChange = this.second as (Any?) -> Unit
        cancelText = this.fourth as String?
        onCancelClick = this.fifth as () -> Unit
        confirmText = this.sixth as String?
        selectedOptions = this.seventh as ImmutableList<Any?>
        content = this.eighth as ComposableLambdaImpl
        composer = composerArg as GapComposer
        val changed: Int = changedArg as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // This is the only branch that forwards without extra work after the skip check.
          MultipleSelectionDialogContent(options, title, onSelectionChange, cancelText, onCancelClick, confirmText, selectedOptions, content, composer, 0, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }

      else -> {
        val textEditorState: TextEditorState
        val placeholder: String?
        val onSelectionChange: (Any?, Any?) -> Unit
        val onSelectLocation: () -> Unit
        val onReady: (Any?) -> Unit
        val onTyping: (Any?) -> Unit
        val onRequestExpanded: (Any?) -> Unit
        val activationCallbackState: MutableState<*>
        val composer: GapComposer
        textEditorState = this.first as TextEditorState
        // placeholder comes from third and onReady from second, so the slots here are not in
        // parameter order.
        placeholder = this.third as String?
        onSelectionChange = this.fourth as (Any?, Any?) -> Unit
        onSelectLocation = this.fifth as () -> Unit
        onReady = this.second as (Any?) -> Unit
        onTyping = this.sixth as (Any?) -> Unit
        onRequestExpanded = this.seventh as (Any?) -> Unit
        // The state's value must hold a () -> Unit. Because it is read during composition, a
        // changed callback is picked up on the next recomposition.
        activationCallbackState = this.eighth as MutableState<*>
        composer = composerArg as GapComposer
        val changed: Int = changedArg as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Only the Rich variant of TextEditorState is handled; any other variant makes this cast
          // fail.
          val state: RichTextEditorState = (textEditorState as TextEditorState.Rich).richTextEditorState
          // The modifier chain starts from reportEditorActivation with the current activation
          // callback, then adds 4 dp top and 6 dp bottom padding and fills the full width. The
          // text style is recomputed from state.hasFocus.
          Options.Companion.RichTextEditor(reportEditorActivation(activationCallbackState.value as () -> Unit, composer).padding(top = 4.dp, bottom = 6.dp).fillMaxWidth(1.0f), state, placeholder, composerStyle(state.hasFocus, composer), 0, onSelectionChange, onSelectLocation, onReady, onTyping, onRequestExpanded, composer, 3072)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
