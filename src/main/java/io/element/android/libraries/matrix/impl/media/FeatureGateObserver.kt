package io.element.android.libraries.matrix.impl.media

/** Watches the feature gate and invalidates downloads when it turns off. */
internal suspend fun DefaultMediaDownloads.observeFeatureGate() {
    // Returns only when the gate flow completes, so callers need a dedicated coroutine.
    gate.isEnabled.collect(FeatureDisabledCollector(this))
}
