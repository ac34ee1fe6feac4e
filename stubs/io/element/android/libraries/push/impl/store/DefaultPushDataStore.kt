// Stand-in for the push data store, built only by a merged factory here.
package io.element.android.libraries.push.impl.store

class DefaultPushDataStore(
    pushDatabase: Any,
    dateFormatter: Any,
    dispatchers: Any,
    preferencesDataStoreFactory: Any,
)
