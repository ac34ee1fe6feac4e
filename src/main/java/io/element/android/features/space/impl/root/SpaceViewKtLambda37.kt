/*
 * Five two-argument composable functions share one class, chosen by classId, and all of them read
 * the same flag and onClick fields. Those fields keep their defaults of false and null unless set
 * before invoke. Each function gets the composer and an Int of change flags. invoke0, invoke1 and
 * invoke4 use those flags to choose between emitting UI and skipping the group, while invoke2 and
 * invoke3 always delegate to another composable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.datastore.preferences.protobuf.Utf8
import coil3.decode.ImageSourceKt
import element.android.x.freiheit.R
import io.element.android.features.messages.impl.timeline.components.MessagesReactionButtonKt
import io.element.android.features.messages.impl.timeline.components.MessagesReactionsButtonContent
import io.element.android.features.poll.impl.create.`CreatePollNode$$ExternalSyntheticLambda1`
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.matrix.ui.components.UserRowKt

/**
 * Composable lambdas capturing a flag and a click callback, merged into one class; [classId] selects which one runs.
 */
class SpaceViewKtLambda37(val classId: Int) : (Any?, Any?) -> Any? {
  /**
   * Each body copies this into a local first; in invoke1, true picks the show-less label.
   */
  var flag: Boolean = false

  /**
   * This is forwarded as the click callback, null included.
   */
  var onClick: Function0<Unit>? = null

  /**
   * p2 must be an Int, and any classId outside 0 to 3 runs invoke4.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val res: Any?
    when (classId) {
      0 -> {
        res = invoke0(p1 as GapComposer, p2 as Int)
      }
      1 -> {
        res = invoke1(p1 as GapComposer, p2 as Int)
      }
      2 -> {
        res = invoke2(p1 as GapComposer, p2 as Int)
      }
      3 -> {
        res = invoke3(p1 as GapComposer, p2 as Int)
      }
      else -> {
        res = invoke4(p1 as GapComposer, p2 as Int)
      }
    }
    return res
  }

  public fun invoke0(composer: GapComposer, intValue: Int) {
    val currentFlag: Boolean = flag
    val callback: Function0<Unit>? = onClick
    // When the low two bits of intValue equal 2, the first argument is false and the composer may
    // skip. For example, intValue 2 can skip, while 3 or 0 forces execution.
    if (composer.shouldExecute((intValue and 3) != 2, 1 and intValue)) {
      UserRowKt.JoinButton(0, composer, null, callback, currentFlag)
    } else {
      composer.skipToGroupEnd()
    }
  }

  public fun invoke1(composer: GapComposer, intValue: Int) {
    val currentFlag: Boolean = flag
    val callback: Function0<Unit>? = onClick
    if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
      // flag true shows the show-less string, and false shows the show-more string.
      val str: String = ImageSourceKt.stringResource(if (currentFlag) R.string.screen_room_timeline_reactions_show_less else R.string.screen_room_timeline_reactions_show_more, composer)
      val content = MessagesReactionsButtonContent.Text()
      content.text = str
      // The second callback is created once, when the slot still holds Composer.Empty, and stored.
      // Later recompositions then reuse the same instance.
      var objRememberedValue: Any? = composer.rememberedValue()
      if (objRememberedValue === Composer.Empty) {
        objRememberedValue = `CreatePollNode$$ExternalSyntheticLambda1`(8)
        composer.updateRememberedValue(objRememberedValue)
      }

      MessagesReactionButtonKt.MessagesReactionButton(callback, objRememberedValue as Function0<Unit>, content, null, composer, 48)
    } else {
      composer.skipToGroupEnd()
    }
  }

  public fun invoke2(composer: GapComposer, intValue: Int) {
    val currentFlag: Boolean = flag
    val callback: Function0<Unit>? = onClick
    // This runs without checking intValue and hands the callee change flags from
    // updateChangedFlags(1).
    Utf8.SafeProcessor.LoadMoreButton(currentFlag, callback, composer, updateChangedFlags(1))
  }

  public fun invoke3(composer: GapComposer, intValue: Int) {
    val currentFlag: Boolean = flag
    val callback: Function0<Unit>? = onClick
    // Same unconditional delegation as invoke2, here to the room details notification item.
    RoomDetailsViewKt.NotificationItem(currentFlag, callback, composer, updateChangedFlags(1))
  }

  public fun invoke4(composer: GapComposer, intValue: Int) {
    val callback: Function0<Unit>? = onClick
    val currentFlag: Boolean = flag
    if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
      // The button shows the join action string and receives flag alongside the LargeLowPadding
      // size.
      val str: String = ImageSourceKt.stringResource(R.string.action_join, composer)
      TextButton(str, callback, Modifier, false, ButtonSize.LargeLowPadding, currentFlag, false, composer, 24576, 200)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
