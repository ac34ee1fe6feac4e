/*
 * Resumes RunAutomationCollector.emit: invokeSuspend saves the incoming result, sets the top bit
 * of label without clearing its other bits, and calls collector.emit with this object as its only
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StartPeriodicChecksEmitContinuation(
    private val collector: RunAutomationCollector,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var label: Int = 0

    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return collector.emit(this)
    }
}
