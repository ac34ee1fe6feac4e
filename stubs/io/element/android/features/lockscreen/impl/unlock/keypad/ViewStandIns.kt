// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.lockscreen.impl.unlock.keypad

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0

fun PinKeypadButton(onClick: Function0<Unit>, modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) = Unit
