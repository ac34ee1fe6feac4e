// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.location.impl.share

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0

class ShareLocationState

fun ShareLocationView(state: ShareLocationState, onBackClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
