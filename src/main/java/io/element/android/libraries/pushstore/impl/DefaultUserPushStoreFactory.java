/*
 * Hands out one UserPushStoreDataStore per user ID, building it on first request and caching it
 * for later calls. Building it names the store from a truncated hash of the ID, moves any older
 * store file named directly after the ID to that hashed name, then opens the data store and sets
 * its four preference keys before publishing the instance to the shared map.
 */
package io.element.android.libraries.pushstore.impl;

import android.content.Context;

import androidx.work.OperationKt;

import androidx.datastore.preferences.PreferenceDataStoreFileKt;

import coil3.util.BitmapsKt;

import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory;

import java.io.File;
import java.lang.invoke.VarHandle;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class DefaultUserPushStoreFactory {
    /**
     * Filled only by getOrCreate through putIfAbsent, so concurrent callers asking for the same ID
     * end up sharing whichever instance was inserted first.
     */
    public ConcurrentHashMap cache;
    public Context context;
    public DefaultPreferencesDataStoreFactory preferenceDataStoreFactory;

    public final UserPushStoreDataStore getOrCreate_gv_vgKQ(String userId) {
        ConcurrentHashMap concurrentHashMap;
        Context context;
        // Throws NullPointerException for a null ID before the cache is touched.
        userId.getClass();
        concurrentHashMap = this.cache;
        // Keyed by the raw user ID string (the value a boxed UserId wraps).
        String userId2 = userId;
        Object obj = concurrentHashMap.get(userId2);
        if (obj == null) {
            context = this.context;
            DefaultPreferencesDataStoreFactory defaultPreferencesDataStoreFactory = this.preferenceDataStoreFactory;
            UserPushStoreDataStore userPushStoreDataStore = new UserPushStoreDataStore();
            userPushStoreDataStore.context = context;
            // The name is "push_store_" plus at most the first 16 characters of the hash; a hash
            // shorter than 16 characters is used whole.
            String concat = "push_store_".concat(StringsKt.take(OperationKt.hash(userId), 16));
            userPushStoreDataStore.preferenceName = concat;
            File file = PreferenceDataStoreFileKt.preferencesDataStoreFile(context, "push_store_".concat(userId));
            // Migration runs before the store is opened so the data store finds the renamed file;
            // a failed rename is only logged, and the store is still opened under the hashed name.
            if (file.exists()) {
                Timber.Forest.d("Migrating legacy push data store for ".concat(userId), new Object[0]);
                if (!file.renameTo(PreferenceDataStoreFileKt.preferencesDataStoreFile(context, concat))) {
                    Timber.Forest.w("Failed to migrate legacy push data store for ".concat(userId), new Object[0]);
                }
            }
            userPushStoreDataStore.store = defaultPreferencesDataStoreFactory.create(concat);
            userPushStoreDataStore.pushProviderName = BitmapsKt.stringKey("pushProviderName");
            userPushStoreDataStore.currentPushKey = BitmapsKt.stringKey("currentPushKey");
            userPushStoreDataStore.notificationEnabled = BitmapsKt.booleanKey("notificationEnabled");
            userPushStoreDataStore.ignoreRegistrationError = BitmapsKt.booleanKey("ignoreRegistrationError");
            // Orders the field writes above before the map insert, so a thread that reads the
            // instance from the cache sees it fully set up.
            VarHandle.storeStoreFence();
            Object putIfAbsent = concurrentHashMap.putIfAbsent(userId2, userPushStoreDataStore);
            if (putIfAbsent != null) {
                obj = putIfAbsent;
            } else {
                obj = userPushStoreDataStore;
            }
        }
        return (UserPushStoreDataStore) obj;
    }
}
