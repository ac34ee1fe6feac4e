// Stand-in for the permissions store, built only by a merged factory here.
package io.element.android.libraries.permissions.impl

class DefaultPermissionsStore(
    preferenceDataStoreFactory: Any,
)
