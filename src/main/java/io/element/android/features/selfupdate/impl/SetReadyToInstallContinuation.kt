/*
 * Holds the pending offer that DefaultSelfUpdateService.setReadyToInstall keeps while suspended.
 * invokeSuspend records the resume result and calls setReadyToInstall again with this object,
 * passing null, null and false as the other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [DefaultSelfUpdateService.setReadyToInstall]. */
internal class SetReadyToInstallContinuation(val service: DefaultSelfUpdateService, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var offer: PendingOffer? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit marks a resumed call, and the lower bits still hold the resume point.
        this.label = this.label or Int.MIN_VALUE
        // re-enters setReadyToInstall with this continuation
        return (service::setReadyToInstall as (Any?, Any?, Boolean, Continuation<Any?>) -> Any?)(null, null, false, this)
    }
}
