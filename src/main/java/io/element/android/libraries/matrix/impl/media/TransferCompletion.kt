package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard

import java.io.File
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

/**
 * Decides, once a transfer has ended with [throwable] (null on success), whether
 * the part this run created is kept. A part that is not kept is discarded through
 * [cacheGuard]; [onPartFate] then learns whether a part remains on disk.
 */
internal suspend fun transferCompletion(
    throwable: Throwable?,
    keepPartOnCancel: () -> Boolean,
    keepPartOnTransientFailure: () -> Boolean,
    createdPart: Ref.ObjectRef<File?>,
    onPartFate: (Boolean) -> Unit,
    partOnDisk: Ref.BooleanRef,
    cacheGuard: MediaCacheGuard,
    identity: String,
) {
    val outcome = (throwable as? ClassifiedFailure)?.outcome
    // A PublicationFailed part is always kept, and a Transient one is kept if the callback says
    // so. A cancelled part is kept only if keepPartOnCancel allows it. Success and other failures
    // discard it.
    val keepPart = when (outcome) {
        TransferOutcome.PublicationFailed -> true
        is TransferOutcome.Transient -> keepPartOnTransientFailure()
        else -> throwable is CancellationException && keepPartOnCancel()
    }
    if (!keepPart) {
        val part = createdPart.element
        if (part != null) {
            cacheGuard.discardPart(identity, part)
        }
    }
    // A part remains only if one was on disk and it was either kept or not created by this run.
    onPartFate(partOnDisk.element && (keepPart || createdPart.element == null))
}
