// Stand-in for the app developer settings presenter, built only by a merged factory here.
package io.element.android.features.preferences.impl.developer.appsettings

class AppDeveloperSettingsPresenter(
    featureFlagService: Any,
    rageshakePreferencesPresenter: Any,
    appPreferencesStore: Any,
    buildMeta: Any,
)
