package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.element.android.libraries.textcomposer.model.MessageComposerMode

/**
 * The composer's mode, shared by the screens of one room. Each mode change bumps [modeGeneration];
 * [pickerOwner] is the sticker picker that currently holds the composer.
 */
class DefaultMessageComposerContext {
    var mode: MessageComposerMode by mutableStateOf(MessageComposerMode.Normal)
        private set
    var modeGeneration: Long by mutableLongStateOf(0L)
        private set
    var pickerOwner: Any? = null

    fun setComposerMode(mode: MessageComposerMode) {
        this.mode = mode
        modeGeneration++
    }
}
