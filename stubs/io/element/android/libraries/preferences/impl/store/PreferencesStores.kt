// Stand-in for the app preferences store, which only the merged factory uses here.
package io.element.android.libraries.preferences.impl.store

class DefaultAppPreferencesStore {
    var buildMeta: Any? = null
    var store: Any? = null
}
