/*
 * Re-runs MessagesViewContent with nineteen captured values when the Compose runtime invokes this
 * object with a Composer and an int. All lateinit fields must be assigned first, and flag starts
 * false. This class stores no changed or defaults mask. The changed value is always the constant 9
 * (binary 1001) passed through updateChangedFlags, so the lowest bit is set on every run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package io.element.android.features.messages.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Recomposition lambda that re-invokes MessagesViewContent with the captured arguments.
class MessagesViewLambda42 : Function2<Composer, Int, Unit> {
  public lateinit var state: MessagesState

  public lateinit var firstCallback: Function3<Any?, Any?, Any?, Unit>

  public lateinit var secondCallback: Function1<Any?, Unit>

  public lateinit var thirdCallback: Function1<Any?, Unit>

  public lateinit var fourthCallback: Function2<Any?, Any?, Unit>

  public lateinit var fifthCallback: Function2<Any?, Any?, Unit>

  public lateinit var sixthCallback: Function2<Any?, Any?, Unit>

  public lateinit var seventhCallback: Function1<Any?, Unit>

  public lateinit var eighthCallback: Function1<Any?, Unit>

  public lateinit var ninthCallback: Function1<Any?, Unit>

  public lateinit var tenthCallback: Function2<Any?, Any?, Unit>

  public lateinit var eleventhCallback: Function0<Unit>

  public lateinit var twelfthCallback: Function0<Unit>

  public lateinit var thirteenthCallback: Function0<Unit>

  public lateinit var fourteenthCallback: Function1<Any?, Unit>

  public var flag: Boolean = false

  public lateinit var fifteenthCallback: Function1<Any?, Unit>

  public lateinit var modifier: Modifier

  /**
   * Composable content lambda, passed after the modifier as the last captured value.
   */
  public lateinit var content: ComposableLambdaImpl

  public override fun invoke(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
     // The call is positional, so the fields go in declaration order, followed by the composer and
     // the fixed mask, with no defaults argument.
     MessagesViewContent(state, firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback, sixthCallback, seventhCallback, eighthCallback, ninthCallback, tenthCallback, eleventhCallback, twelfthCallback, thirteenthCallback, fourteenthCallback, flag, fifteenthCallback, modifier, content, gapComposer, updateChangedFlags(9))
  }
}
