// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.messages.impl.attachments.preview

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0

class AttachmentsPreviewState

fun AttachmentsPreviewBottomActions(state: AttachmentsPreviewState, onSendClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit

fun AttachmentsPreviewView(state: AttachmentsPreviewState, failure: Any, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) = Unit
