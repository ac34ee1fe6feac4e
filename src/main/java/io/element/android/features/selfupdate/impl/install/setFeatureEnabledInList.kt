package io.element.android.features.selfupdate.impl.install

import androidx.compose.runtime.snapshots.SnapshotStateList
import io.element.android.features.preferences.impl.model.EnabledFeature
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService

/** Set the [settingKey] feature's enabled state to [target], and mirror it in the given [list]. */
internal suspend fun DefaultFeatureFlagService.setFeatureEnabledInList(
    list: SnapshotStateList<EnabledFeature>,
    settingKey: String,
    target: Boolean,
) {
    val index = list.indexOfFirst { it.feature.key == settingKey }
    // An unknown key leaves both the flag and the list untouched.
    if (index == -1) return
    val feature = list[index].feature
    // The list entry changes only if setFeatureEnabled reports success, keeping the list in step
    // with the flag.
    if (setFeatureEnabled(feature, target)) {
        list[index] = list[index].copy(enabled = target)
    }
}
