@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import io.element.android.libraries.matrix.impl.`RustMatrixClient$special$$inlined$map$1$2`
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of `emit` on the collector of the automation step flow that [AutomationRunner.runAutomation]
 * maps from the service state.
 */
internal class AutomationEmitContinuation(val owner: `RustMatrixClient$special$$inlined$map$1$2`, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this continuation as resumed, so emit continues from the
        // saved label and result instead of handling a new value.
        this.label = this.label or Int.MIN_VALUE
        // re-enters emit with this continuation
        return (owner::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
