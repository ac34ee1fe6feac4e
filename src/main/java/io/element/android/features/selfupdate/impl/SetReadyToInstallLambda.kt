/*
 * Runs a ready-to-install step as a coroutine body over a CoroutineScope. invoke builds a fresh
 * copy through create, bound to the given continuation, and runs that copy's body straight away.
 * The refresh step does its read, compare and write while holding service.recordLock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.selfupdate.impl

import kotlin.concurrent.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Shared body of the two ready-to-install steps: [kind] 0 persists the offer,
 * any other value refreshes the install-permission flag of a matching stored record.
 */
internal class SetReadyToInstallLambda(
    private val service: DefaultSelfUpdateService,
    private val offer: PendingOffer,
    private val freshlyDownloaded: Boolean,
    private val kind: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SetReadyToInstallLambda(service, offer, freshlyDownloaded, kind, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val outcome = (create(p1, p2) as SetReadyToInstallLambda).invokeSuspend(Result.success(Unit))
        // invokeSuspend already returns Unit for a nonzero kind, so only persistOffer's result
        // passes through.
        return if (kind == 0) outcome else Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        if (kind == 0) {
            return service.persistOffer(offer, freshlyDownloaded)
        }
        service.recordLock.withLock {
            val record = service.readPersistedRecord()
            // Matching goes through offer, so sessionId and the stored flag don't count; a missing
            // or different record is left untouched.
            if (record != null && record.offer == offer) {
                // The flag only rises here: a fresh download sets it and a stored true stays true,
                // while a stored null with no fresh download becomes false and is written as
                // false.
                val awaitingInstallPermission = freshlyDownloaded || record.awaitingInstallPermission == true
                if (record.awaitingInstallPermission != awaitingInstallPermission) {
                    service.writePersistedRecord(record.copy(awaitingInstallPermission = awaitingInstallPermission))
                }
            }
        }
        return Unit
    }
}
