// Stand-in for the app's permission state provider, which only merged factories are given here.
package io.element.android.libraries.permissions.impl

class DefaultPermissionStateProvider
