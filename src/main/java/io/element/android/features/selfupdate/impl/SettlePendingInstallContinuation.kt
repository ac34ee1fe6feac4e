/*
 * Resumes service.settlePendingInstall: invokeSuspend stores the incoming result, sets the top bit
 * of label while keeping its lower bits, and calls that method again with this object and null for
 * its three other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SettlePendingInstallContinuation(
    private val service: DefaultSelfUpdateService,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var startedAtMillis: Long = 0
    var manifest: UpdateManifest? = null
    var pendingInstall: DefaultSelfUpdateService.PendingInstall? = null

    var flags: Int = 0
    var attempt: Int = 0
    var remaining: Int = 0
    var index: Int = 0

    var label: Int = 0

    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return service.settlePendingInstall(null, null, null, this)
    }
}
