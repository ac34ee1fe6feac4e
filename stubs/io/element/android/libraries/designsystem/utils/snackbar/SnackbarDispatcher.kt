// Stand-in for the snackbar dispatcher, which only merged factories build or pass on here.
package io.element.android.libraries.designsystem.utils.snackbar

class SnackbarDispatcher
