/*
 * Re-runs MessagesView with eighteen captured values when the Compose runtime invokes this object
 * with a Composer and an int. Every lateinit field must be assigned before invoke, or reading it
 * throws UninitializedPropertyAccessException. flag, changed, changedHigh and defaults start at
 * false or 0. The composer is cast to GapComposer, and the three stored masks decide the flags
 * passed on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package io.element.android.features.messages.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Recomposition lambda that re-invokes MessagesView with the captured arguments.
class MessagesViewLambda4 : Function2<Composer, Int, Unit> {
  public lateinit var state: MessagesState

  public lateinit var emojiPickerRenderer: DefaultEmojiPickerRenderer

  public lateinit var firstCallback: Function0<Unit>

  public lateinit var secondCallback: Function0<Unit>

  public lateinit var thirdCallback: Function2<Any?, Any?, Unit>

  public lateinit var fourthCallback: Function3<Any?, Any?, Any?, Unit>

  public lateinit var fifthCallback: Function1<Any?, Unit>

  public lateinit var sixthCallback: Function2<Any?, Any?, Unit>

  public lateinit var seventhCallback: Function0<Unit>

  public lateinit var eighthCallback: Function0<Unit>

  public lateinit var ninthCallback: Function1<Any?, Unit>

  public lateinit var tenthCallback: Function0<Unit>

  public lateinit var eleventhCallback: Function0<Unit>

  public lateinit var firstContent: ComposableLambdaImpl

  public lateinit var modifier: Modifier

  public var flag: Boolean = false

  public lateinit var twelfthCallback: Function3<Any?, Any?, Any?, Unit>

  public lateinit var secondContent: ComposableLambdaImpl

  /**
   * The low changed mask. invoke sets its lowest bit before passing it on, so a stored 6 becomes
   * 7.
   */
  public var changed: Int = 0

  /**
   * The second changed mask, covering parameters past those the first int holds. It goes through
   * updateChangedFlags without the lowest bit being set.
   */
  public var changedHigh: Int = 0

  /**
   * The defaults mask, passed unchanged as the last argument.
   */
  public var defaults: Int = 0

  public override fun invoke(composer: Composer, changedArg: Int) {
    val gapComposer = composer as GapComposer
     // The call is positional, so the fields go in exactly this order, with the composer and the
     // three masks after them.
     MessagesView(state, emojiPickerRenderer, firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback, sixthCallback, seventhCallback, eighthCallback, ninthCallback, tenthCallback, eleventhCallback, firstContent, modifier, flag, twelfthCallback, secondContent, gapComposer, updateChangedFlags(changed or 1), updateChangedFlags(changedHigh), defaults)
  }
}
