// Stand-in for the analytics service, which only the merged factory names here; no analytics provider is in the build, so events go nowhere.
package io.element.android.services.analytics.api

import im.vector.app.features.analytics.plan.Interaction

interface AnalyticsService {
    fun capture(event: Interaction) = Unit
}
