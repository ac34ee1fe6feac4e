@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import com.bumble.appyx.core.children.`ChildAwareImpl$observeChanges$$inlined$map$1`
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector

/**
 * Continuation of `collect` on the automation step flow that [AutomationRunner.runAutomation] maps
 * from the service state.
 */
internal class AutomationStateMapContinuation(val owner: `ChildAwareImpl$observeChanges$$inlined$map$1`, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this continuation as resumed, so collect continues from the
        // saved label and result instead of starting a new collection.
        this.label = this.label or Int.MIN_VALUE
        // re-enters collect with this continuation
        return (owner::collect as (FlowCollector<Any?>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
