package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out one preferences DataStore per name, kept for the life of the factory: DataStore forbids
 * two stores on one file.
 */
class DefaultPreferencesDataStoreFactory(
    private val context: Context,
) {
    private val dataStores = ConcurrentHashMap<String, DataStore<Preferences>>()

    fun create(name: String): DataStore<Preferences> = dataStores.computeIfAbsent(name) {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(name) }
    }
}
