// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.api.room.tombstone.SuccessorRoom
import kotlin.jvm.functions.Function1

fun SuccessorRoomBanner(successorRoom: SuccessorRoom, onJoinSuccessorRoomClick: Function1<Any?, Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
