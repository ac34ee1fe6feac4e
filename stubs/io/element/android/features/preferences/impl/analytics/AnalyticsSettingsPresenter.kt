// Stand-in for the analytics settings presenter, which only merged factories build or pass on here.
package io.element.android.features.preferences.impl.analytics

class AnalyticsSettingsPresenter(@JvmField val classId: Int) {
    @JvmField var analyticsPreferencesPresenter: Any? = null
}
