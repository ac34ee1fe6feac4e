/*
 * Holds the state that DefaultSelfUpdateService.runCheck keeps between suspension points, namely
 * force, state, manifest and mutex. On resume, invokeSuspend stores the result and calls runCheck
 * again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import io.element.android.features.selfupdate.api.SelfUpdateState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.MutexImpl

/**
 * Continuation of [DefaultSelfUpdateService.runCheck].
 */
internal class RunCheckContinuation(val service: DefaultSelfUpdateService, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var force = false
    var state: SelfUpdateState? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0
    var manifest: UpdateManifest? = null
    var mutex: MutexImpl? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit keeps the resume point in the lower bits and marks the call as a
        // resumption.
        this.label = this.label or Int.MIN_VALUE
        // re-enters runCheck with this continuation
        return (service::runCheck as (SelfUpdateState?, Boolean, Continuation<Any?>) -> Any?)(null, false, this)
    }
}
