/*
 * Reads or updates the persisted install record of DefaultSelfUpdateService, choosing the action
 * by variant. invoke builds a fresh lambda with the same variant, service and offer and runs its
 * body straight away. Variant 0 returns the stored session id, and other variants clear
 * awaitingInstallPermission while holding recordLock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.selfupdate.impl

import kotlin.concurrent.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambdas of the session store of [DefaultSelfUpdateService]. [variant] 0 returns the session id
 * persisted for [offer]; any other value clears the persisted wait for the install permission of [offer].
 */
internal class SessionStoreReadLambda(val variant: Int, val service: DefaultSelfUpdateService, val offer: PendingOffer,
    completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SessionStoreReadLambda(variant, service, offer, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        val lambda = create(scope, continuation) as SessionStoreReadLambda
        return when (variant) {
            0 -> lambda.invokeSuspend(Result.success(unit))
            else -> {
                lambda.invokeSuspend(Result.success(unit))
                unit
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        when (variant) {
            0 -> {
                val record = service.readPersistedRecord()
                // A missing record and a record for a different offer both give null.
                return record?.takeIf { it.offer == offer }?.sessionId
            }

            else -> {
                // Holding the lock keeps the read and the rewrite together, so another holder of
                // recordLock cannot change the record in between.
                service.recordLock.withLock {
                    val record = service.readPersistedRecord()
                    // Writes only when there is something to clear, so a record that is already
                    // cleared or belongs to another offer is left untouched.
                    if (record != null && record.offer == offer && record.awaitingInstallPermission != null) {
                        service.writePersistedRecord(record.copy(awaitingInstallPermission = null))
                    }
                }
                return Unit
            }
        }
    }
}
