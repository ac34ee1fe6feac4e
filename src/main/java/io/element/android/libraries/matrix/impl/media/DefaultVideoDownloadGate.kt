/*
 * Publishes the video download flag as a StateFlow that is collected eagerly on the given scope
 * and holds false until the preferences flow yields a value.
 */
package io.element.android.libraries.matrix.impl.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DefaultVideoDownloadGate(
    scope: CoroutineScope,
    sharedPreferencesProvider: SharedPreferencesProvider,
) {
    val isEnabled: StateFlow<Boolean> = sharedPreferencesProvider
        .getSharedPreferencesFlow()
        .map { preferences ->
            preferences?.contains(VideoDownloadFlagKey) == true &&
                runCatching { preferences.getBoolean(VideoDownloadFlagKey, false) }.getOrDefault(false)
        }
        .catch { e -> DefaultVideoDownloadGateIsEnabledLambda(0).invoke(this, e) }
        .stateIn(scope, SharingStarted.Eagerly, false)
}
