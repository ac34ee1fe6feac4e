// Stand-in for the preferences DataStore factory and the app preferences store, which only the merged factory uses here.
package io.element.android.libraries.preferences.impl.store

class DefaultPreferencesDataStoreFactory {
    fun create(name: String): Any = name
}

class DefaultAppPreferencesStore {
    var buildMeta: Any? = null
    var store: Any? = null
}
