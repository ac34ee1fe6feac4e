// Stand-in for the analytics opt-in presenter, which only the merged factory builds here.
package io.element.android.features.analytics.impl

class AnalyticsOptInPresenter(val classId: Int) {
    var buildMeta: Any? = null
}
