package androidx.compose.foundation.gestures

import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Velocity
import io.element.android.features.messages.impl.stickers.PickerSelection
import io.element.android.features.messages.impl.stickers.StickerPickerPresenter
import io.element.android.features.messages.impl.stickers.StickerPickerPresenter.Owner
import io.element.android.features.messages.impl.stickers.sendSticker
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.textcomposer.model.MessageComposerMode.Normal
import io.element.android.libraries.textcomposer.model.MessageComposerMode.Reply
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Runs the fling through the nested scroll scope and stores the remaining velocity
// on the fling axis into the result.
private suspend fun ScrollingLogic.nestedFling(
    nestedScrollScope: NestedScrollScope,
    velocity: Velocity,
    consumedVelocity: Ref.ObjectRef<Velocity>,
) {
    // Fling deltas go through the nested scroll scope as SideEffect, so parents can take part of
    // each step.
    val scrollScope = object : ScrollScope {
        override fun scrollBy(pixels: Float): Float =
            nestedScrollScope.scrollBy(pixels.toOffset(), NestedScrollSource.SideEffect).toFloat()
    }
    val flingBehavior = flingBehavior
    // Only the fling axis is overwritten; the other axis keeps the value already stored.
    val previous = consumedVelocity.element
    // reverseIfNeeded on the way in and out maps between the caller's direction and the scroll
    // direction, so the remaining velocity is in the same frame as the input.
    val initialVelocity = if (orientation == Orientation.Horizontal) {
        velocity.x
    } else {
        velocity.y
    }.reverseIfNeeded()
    val remainingVelocity = with(flingBehavior) {
        scrollScope.performFling(initialVelocity)
    }.reverseIfNeeded()
    consumedVelocity.element = if (orientation == Orientation.Horizontal) {
        previous.copy(x = remainingVelocity)
    } else {
        previous.copy(y = remainingVelocity)
    }
}

// Asks the classifier for a suggested selection and publishes its classification,
// falling back to a separate classification when none came with the suggestion.
private suspend fun PlatformSelectionBehaviorsImpl.classify(
    text: CharSequence,
    selection: TextRange,
    classifier: TextClassifier,
): TextRange {
    // min and max keep start not after end even for a reversed selection.
    val selectionStart = selection.min
    val selectionEnd = selection.max
    val selectionHint = TextSelection.Request.Builder(text, selectionStart, selectionEnd)
        .setDefaultLocales(androidLocalList)
        .apply { setIncludeTextClassification(true) }
        .build()
    val selectionResult = classifier.suggestSelection(selectionHint)
    // The returned range is the classifier's suggestion and can differ from the requested
    // selection.
    val selectedRange = TextRange(selectionResult.selectionStartIndex, selectionResult.selectionEndIndex)
    val fastResult = selectionResult.getTextClassification()
    // A classification that came with the suggestion avoids a second classifier call.
    if (fastResult != null) {
        val classifiedResult = createTextClassificationResult(text, selectedRange, selectionResult.getTextClassification()!!)
        mutex.withLock {
            textClassificationResult = classifiedResult
        }
    } else {
        classifyText(text, selectedRange, classifier)
    }
    return selectedRange
}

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
            // The reply mode is cleared only if the mode has not changed since the request and
            // still targets the same event.
            if (composerContext.modeGeneration == generation) {
                val currentEventId = (composerContext.mode as? Reply)?.eventId
                if (currentEventId != null && currentEventId == reply.eventId) {
                    // The mode change and the owner's fields are applied together in one snapshot.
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
    // A disposed owner, a newer request or a closed picker gets no further state changes.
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
    val custom = selection.custom
    // Only custom stickers keep the failed selection and record their correlation id and media
    // URL.
    failedSelection = if (custom != null) selection else null
    if (custom != null) {
        selection.correlationId?.let { failedRequestIds.add(it) }
        failedMediaUrls.add(selection.content.url)
    }
}

// Waits until the earliest pending retry time, emits the live rooms and schedules the next round.
private suspend fun Producer(
    clock: () -> Long,
    rooms: List<SpaceRoom>,
    callbackFlow: ProducerScope<List<SpaceRoom>>,
    retryJob: Ref.ObjectRef<Job?>,
) {
    val now = clock()
    val nextRetryAt = rooms.asSequence()
        .map { room -> room.retryAt }
        .filter { retryAt -> retryAt > now }
        .minOrNull()
    if (nextRetryAt == null) {
        return
    }
    delay(maxOf(nextRetryAt - now, 0L))
    val liveRooms = filterLive(rooms, clock)
    callbackFlow.send(liveRooms)
    // The previous round is cancelled so only one is pending.
    retryJob.element?.cancel(null)
    retryJob.element = callbackFlow.launch { Producer(clock, liveRooms, callbackFlow, retryJob) }
}
