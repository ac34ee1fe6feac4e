// Stand-in for the crash data store, built only by a merged factory here.
package io.element.android.features.rageshake.impl.crash

class PreferencesCrashDataStore(
    preferenceDataStoreFactory: Any,
)
