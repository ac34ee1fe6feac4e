@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda run for each value of an automation-relevant flag. It stores the value in
 * [DefaultSelfUpdateService] so that an automation pass can read it directly.
 * [variant] selects the field: 0 automatic install, 1 unmetered network, otherwise signed-in session.
 */
internal class AutomationSettingCollector(val service: DefaultSelfUpdateService, completion: Continuation<Any?>?, val variant: Int) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Holds the flow value for this run; only create sets it, so each emission gets its own lambda
     * and value.
     */
    var value = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AutomationSettingCollector(service, completion as Continuation<Any?>, variant)
        // The cast throws ClassCastException if the flow ever emits a non-Boolean.
        lambda.value = value as Boolean
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val b = p1 as Boolean
        val continuation = p2 as Continuation<*>
        (create(b, continuation) as AutomationSettingCollector).invokeSuspend(Result.success(unit))
        return unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in on resume is rethrown here, before any service field is written.
        result.getOrThrow()
        when (variant) {
            0 -> service.automaticInstallEnabled = value
            1 -> service.networkUnmetered = value
            else -> service.hasSignedInSession = value
        }
        return Unit
    }
}
