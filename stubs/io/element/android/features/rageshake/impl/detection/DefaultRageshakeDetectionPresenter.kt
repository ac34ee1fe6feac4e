// Stand-in for the rageshake detection presenter, built only by a merged factory here.
package io.element.android.features.rageshake.impl.detection

class DefaultRageshakeDetectionPresenter(
    screenshotHolder: Any,
    rageShake: Any,
    preferencesPresenter: Any,
)
