// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function1

class ReadReceiptBottomSheetState

fun ReadReceiptBottomSheet(state: ReadReceiptBottomSheetState, onUserClicked: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
