// Stand-in for the rageshake data store, built only by a merged factory here.
package io.element.android.features.rageshake.impl.rageshake

class PreferencesRageshakeDataStore(
    preferenceDataStoreFactory: Any,
)
