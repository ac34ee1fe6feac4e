package io.element.android.libraries.pushstore.impl

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * The push settings of one user, in the DataStore [store] named [preferenceName]. The factory sets
 * every field before it hands the store out.
 */
class UserPushStoreDataStore {
    lateinit var context: Context
    lateinit var preferenceName: String
    lateinit var store: DataStore<Preferences>
    lateinit var pushProviderName: Preferences.Key<String>
    lateinit var currentPushKey: Preferences.Key<String>
    lateinit var notificationEnabled: Preferences.Key<Boolean>
    lateinit var ignoreRegistrationError: Preferences.Key<Boolean>

    suspend fun getPushProviderName(): String? = store.data.first()[pushProviderName]

    suspend fun setPushProviderName(value: String) {
        store.edit { it[pushProviderName] = value }
    }

    suspend fun getCurrentRegisteredPushKey(): String? = store.data.first()[currentPushKey]

    suspend fun setCurrentRegisteredPushKey(value: String?) {
        store.edit { if (value == null) it.remove(currentPushKey) else it[currentPushKey] = value }
    }

    /** Notifications are enabled on this device until the user turns them off. */
    suspend fun getNotificationEnabledForDevice(): Boolean = store.data.first()[notificationEnabled] ?: true

    suspend fun setNotificationEnabledForDevice(enabled: Boolean) {
        store.edit { it[notificationEnabled] = enabled }
    }

    suspend fun ignoreRegistrationError(): Boolean = store.data.first()[ignoreRegistrationError] ?: false

    suspend fun setIgnoreRegistrationError(ignore: Boolean) {
        store.edit { it[ignoreRegistrationError] = ignore }
    }
}
