// Stand-in for the permission actions (open the app's system settings), built only by a merged factory here.
package io.element.android.libraries.permissions.impl.action

class AndroidPermissionActions(
    context: Any,
)
