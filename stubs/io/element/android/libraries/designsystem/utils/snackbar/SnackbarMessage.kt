// Stand-in for a snackbar message, built from the string resource to show.
package io.element.android.libraries.designsystem.utils.snackbar

class SnackbarMessage(messageResId: Int)
