/*
 * Pairs an optional caller byte cap with the deferred that completes its result.
 */
package io.element.android.libraries.matrix.impl.media

import kotlinx.coroutines.CompletableDeferred

internal data class Waiter(
    val callerMaxBytes: Long?,
    val completion: CompletableDeferred<Result<MatrixMedia?>>,
)
