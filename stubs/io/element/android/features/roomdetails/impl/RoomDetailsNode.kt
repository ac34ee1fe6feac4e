// Stand-in for the room details screen's node, whose analytics service only the share view's merged lambda reads here.
package io.element.android.features.roomdetails.impl

import io.element.android.services.analytics.api.AnalyticsService

class RoomDetailsNode {
    lateinit var analyticsService: AnalyticsService
}
