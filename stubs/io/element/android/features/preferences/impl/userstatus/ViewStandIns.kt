// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.preferences.impl.userstatus

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

class UserStatusState

fun UserStatusView(state: UserStatusState, emojiPickerRenderer: DefaultEmojiPickerRenderer, modifier: Modifier, composer: Composer, changed: Int) = Unit
