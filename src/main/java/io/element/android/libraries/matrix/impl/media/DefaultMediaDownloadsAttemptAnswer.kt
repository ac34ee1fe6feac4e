/*
 * Holds one attempt's media Result, an optional outcome, optional cap and floor values and a
 * part-survival flag.
 */
package io.element.android.libraries.matrix.impl.media

internal class AttemptAnswer(
    val result: Result<MatrixMedia>,
    val outcome: TransferOutcome?,
    val callerCap: Long?,
    val freeSpaceFloor: Long?,
    val partSurvives: Boolean,
)
