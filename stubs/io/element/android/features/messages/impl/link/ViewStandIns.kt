// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl.link

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function1

class LinkState

fun LinkView(state: LinkState, goBack: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
