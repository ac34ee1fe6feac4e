/*
 * Each instance is a one-argument function that, depending on classId, either wraps a Flow so
 * every emitted item gets inline sticker content, or resets the presenter's
 * markingAsReadAndExiting flag. The presenter field is lateinit and must be assigned before
 * invoke, or reading it throws UninitializedPropertyAccessException.
 */
package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.stickers.populateInlineStickerContent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow

class MessagesPresenterLambda3(val classId: Int) : (Any?) -> Any? {
    lateinit var presenter: io.element.android.features.messages.impl.MessagesPresenter

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val flow = p1 as Flow<*>
                // The repository and room id are read once, when the flow is built, so every item
                // is populated for this same room.
                val nativeStickerRepository = this.presenter.nativeStickerRepository
                val roomId = this.presenter.room.baseRoom.roomId
                val result = channelFlow {
                    flow.collect { item ->
                        send(nativeStickerRepository.populateInlineStickerContent(item, roomId))
                    }
                }.buffer(Channel.CONFLATED)
                return result
            }
            else -> {
                p1 as Throwable?
                this.presenter.markingAsReadAndExiting.set(false)
                return kotlin.Unit
            }
        }
    }

}
