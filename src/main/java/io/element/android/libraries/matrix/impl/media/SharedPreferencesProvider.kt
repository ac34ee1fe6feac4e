package io.element.android.libraries.matrix.impl.media

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The preference that switches video downloads on. */
const val VideoDownloadFlagKey = "video_downloads_enabled"

/** The app's default shared preferences, emitted once and again after each change. */
class SharedPreferencesProvider(private val context: Context) {
    fun getSharedPreferencesFlow(): Flow<SharedPreferences?> =
        callbackFlow {
            val preferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, _ -> trySend(changed) }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            send(preferences)
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }
}
