/*
 * Resumes service.unattendedCommitStillWanted: invokeSuspend keeps the incoming result, sets the
 * top bit of label while leaving its lower bits, and calls that method with null first and this
 * object second.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class UnattendedCommitStillWantedContinuation(
    private val service: DefaultSelfUpdateService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var pendingInstall: DefaultSelfUpdateService.PendingInstall? = null
    var mutex: Mutex? = null
    var label: Int = 0

    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return service.unattendedCommitStillWanted(null, this)
    }
}
