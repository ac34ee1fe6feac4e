// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent
import kotlin.jvm.functions.Function0

fun LiveLocationOverlay(content: TimelineItemLocationContent.Mode.Live, onViewFullScreen: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
