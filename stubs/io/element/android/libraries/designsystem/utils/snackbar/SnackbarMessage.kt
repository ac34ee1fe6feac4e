// Stand-in for a snackbar message: the string resource that is shown.
package io.element.android.libraries.designsystem.utils.snackbar

class SnackbarMessage(val messageResId: Int)
