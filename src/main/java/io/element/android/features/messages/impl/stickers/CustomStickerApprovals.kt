package io.element.android.features.messages.impl.stickers

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import io.element.android.libraries.matrix.impl.media.DefaultVideoDownloadGateIsEnabledLambda
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** The custom sticker providers the user allowed, by [CustomStickerProvider.approvalKey], kept in the session's preferences. */
private val approvedProvidersKey = stringSetPreferencesKey("sticker_picker_approved_providers")

/** The kept approval keys, again on each change; a failed read counts as none approved. */
fun DefaultSessionPreferencesStore.approvedStickerProviders(): Flow<Set<String>> =
    store.data.map { it[approvedProvidersKey].orEmpty() }
        .catch { e -> DefaultVideoDownloadGateIsEnabledLambda(1).invoke(this, e) }

suspend fun DefaultSessionPreferencesStore.approveStickerProvider(key: String) {
    store.edit { it[approvedProvidersKey] = it[approvedProvidersKey].orEmpty() + key }
}
