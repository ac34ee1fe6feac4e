/*
 * Ties a sticker send to the picker owner's state: requestEpoch and the captured generation gate
 * each change, so a send from an earlier opening or an outdated composer mode leaves the current
 * state alone. Cancellation is rethrown; other exceptions count as a failed outcome.
 */
package io.element.android.features.messages.impl.stickers

import androidx.compose.runtime.snapshots.Snapshot
import io.element.android.features.messages.impl.stickers.StickerPickerPresenter.Owner
import io.element.android.libraries.textcomposer.model.MessageComposerMode.Normal
import io.element.android.libraries.textcomposer.model.MessageComposerMode.Reply
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

// Enqueues the picked sticker, then either clears the matching reply mode and waits for
// completion, or records the failed selection while the picker is still open.
private suspend fun Owner.enqueue(
    selection: PickerSelection,
    reply: Reply?,
    generation: Long,
    requestEpoch: Long,
    presenter: StickerPickerPresenter,
) {
    var outcome: Result<Unit> = Result.failure(IllegalStateException("Sticker enqueue did not run"))
    try {
        outcome = presenter.timelineController.liveTimeline.sendSticker(selection, reply)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        outcome = Result.failure(e)
    }
    if (outcome.isSuccess) {
        if (reply != null) {
            val composerContext = presenter.composerContext
            // Clears the reply only while modeGeneration still equals the captured generation and
            // the mode still replies to the same event.
            if (composerContext.modeGeneration == generation) {
                val currentEventId = (composerContext.mode as? Reply)?.eventId
                if (currentEventId != null && currentEventId == reply.eventId) {
                    // One mutable snapshot applies the mode change and the owner's adopted
                    // generation and cleared reply together.
                    Snapshot.withMutableSnapshot {
                        composerContext.setComposerMode(Normal)
                        if (requestEpoch == this.epoch && this.reserved) {
                            val ownerToken = this.token!!
                            if (composerContext.pickerOwner === ownerToken) {
                                this.generation = composerContext.modeGeneration
                                this.reply = null
                            }
                        }
                    }
                }
            }
        }
    } else {
        Timber.w("Sticker picker: enqueue failed")
    }
    // A disposed owner, a newer request or a closed picker gets neither the delivery wait nor the
    // failure state.
    if (this.disposed || requestEpoch != this.epoch || this.openingId == null) {
        return
    }
    if (outcome.isSuccess) {
        completion = scope.launch { awaitDelivery(requestEpoch, selection) }
        return
    }
    accepted = false
    this.submitting = false
    sendFailed = true
    // Only a custom selection becomes failedSelection and adds its correlation id, if any, and its
    // media url to the failure sets.
    val custom = selection.custom
    failedSelection = if (custom != null) selection else null
    if (custom != null) {
        selection.correlationId?.let { failedRequestIds.add(it) }
        failedMediaUrls.add(selection.content.url)
    }
}
