package io.element.android.libraries.architecture

/** The loading state of a value: not asked for yet, loading, loaded, or failed. */
sealed interface AsyncData<out T> {
    fun dataOrNull(): T? = (this as? Success)?.data

    data object Uninitialized : AsyncData<Nothing>

    data object Loading : AsyncData<Nothing>

    data class Failure(val error: Throwable) : AsyncData<Nothing>

    data class Success<out T>(val data: T) : AsyncData<T>
}
