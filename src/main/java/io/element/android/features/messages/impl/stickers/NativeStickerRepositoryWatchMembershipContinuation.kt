/*
 * Holds the paused state of CustomStickerRepositoryObserver.emit. When resumed, it stores the
 * result, flags label and calls emit again, passing itself so the work carries on there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.stickers

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of the mapped membership collector: stores the resumed result and
 * re-enters [CustomStickerRepositoryObserver.emit].
 */
class NativeStickerRepositoryWatchMembershipContinuation(
    val outer: CustomStickerRepositoryObserver,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the step number in the low
        // bits; for example, 2 becomes -2147483646.
        label = label or Integer.MIN_VALUE
        return outer.emit(null, this)
    }
}
