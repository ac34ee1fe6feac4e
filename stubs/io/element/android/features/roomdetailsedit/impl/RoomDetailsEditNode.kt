// Stand-in for the room details edit screen's node, whose analytics service only the share view's merged lambda reads here.
package io.element.android.features.roomdetailsedit.impl

import io.element.android.services.analytics.api.AnalyticsService

class RoomDetailsEditNode {
    lateinit var analyticsService: AnalyticsService
}
