// Stand-in for the room member list screen's node, whose analytics service only the share view's merged lambda reads here.
package io.element.android.features.roomdetails.impl.members

import io.element.android.services.analytics.api.AnalyticsService

class RoomMemberListNode {
    lateinit var analyticsService: AnalyticsService
}
