// Stands in for the generated async-call helper in the form SpaceRoomList.kt calls it: a poll that takes the future and its callback only.
package org.matrix.rustcomponents.sdk

internal suspend fun <T, F, E : kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T = uniffiRustCallAsync(
    rustFuture,
    { future, callback, handle ->
        pollFunc(future, object : UniffiRustFutureContinuationCallback {
            override fun callback(`data`: Long, `pollResult`: Byte) = callback.callback(handle, pollResult)
        })
    },
    completeFunc,
    freeFunc,
    liftFunc,
    errorHandler,
)
