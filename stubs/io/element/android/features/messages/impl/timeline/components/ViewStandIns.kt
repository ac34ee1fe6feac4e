// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.RtcNotificationState
import io.element.android.features.roomcall.api.RoomCallState
import kotlin.jvm.functions.Function1

/**
 * These three draw nothing and never fire onCallStarted, unlike the app's call composables.
 */
fun GroupCallBody(event: TimelineItem.Event, active: RtcNotificationState.Active, modifier: Modifier, composer: Composer, changed: Int) = Unit

fun CallMenuItem(state: RoomCallState, onCallStarted: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit

fun StandByCallMenuItem(state: RoomCallState.StandBy, onCallStarted: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
