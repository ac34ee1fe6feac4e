/*
 * Runs block and records its progress in state: Loading first, then Success with its result or
 * Failure with its exception.
 */
package io.element.android.libraries.architecture

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun <T> saveChanges(
    state: MutableState<AsyncAction<T>>,
    block: suspend () -> T,
) {
    state.value = AsyncAction.Loading
    val result = try {
        Result.success(block())
    } catch (e: TimeoutCancellationException) {
        // A timeout is itself a CancellationException, so it is caught first; it is recorded as
        // Failure and still rethrown.
        state.value = AsyncAction.Failure(e)
        throw e
    } catch (e: CancellationException) {
        // Any other cancellation is rethrown and leaves the state at Loading.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.fold(
        onSuccess = { state.value = AsyncAction.Success(it) },
        onFailure = { state.value = AsyncAction.Failure(it) },
    )
}
