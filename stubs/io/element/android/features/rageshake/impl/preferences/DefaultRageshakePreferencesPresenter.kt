// Stand-in for the rageshake preferences presenter, built only by a merged factory here.
package io.element.android.features.rageshake.impl.preferences

class DefaultRageshakePreferencesPresenter(
    rageshake: Any,
    rageshakeDataStore: Any,
    rageshakeFeatureAvailability: Any,
)
