// Stand-in for the snackbar dispatcher: no snackbar host is in the build, so a posted message is not shown.
package io.element.android.libraries.designsystem.utils.snackbar

class SnackbarDispatcher {
    fun post(message: SnackbarMessage) = Unit
}
