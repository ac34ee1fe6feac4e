// Stand-in for the snackbar dispatcher: holds the message last posted, which the host's snackbar shows.
package io.element.android.libraries.designsystem.utils.snackbar

import kotlinx.coroutines.flow.MutableStateFlow

class SnackbarDispatcher {
    val snackbarMessage = MutableStateFlow<SnackbarMessage?>(null)

    fun post(message: SnackbarMessage) {
        snackbarMessage.value = message
    }
}
