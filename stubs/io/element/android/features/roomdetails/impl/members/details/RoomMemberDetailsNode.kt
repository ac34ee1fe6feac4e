// Stand-in for the room member details screen's node, whose analytics service only the share view's merged lambda reads here.
package io.element.android.features.roomdetails.impl.members.details

import io.element.android.services.analytics.api.AnalyticsService

class RoomMemberDetailsNode {
    lateinit var analyticsService: AnalyticsService
}
