/*
 * Pairs a Lane with a CompletableDeferred<Unit> that serves as its laneChanged signal.
 */
package io.element.android.libraries.matrix.impl.media

import kotlinx.coroutines.CompletableDeferred

internal data class PermitWait(
    val lane: Lane,
    val laneChanged: CompletableDeferred<Unit>,
)
