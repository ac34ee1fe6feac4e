// Stand-in for the room notification settings screen's node, whose analytics service only the share view's merged lambda reads here.
package io.element.android.features.roomdetails.impl.notificationsettings

import io.element.android.services.analytics.api.AnalyticsService

class RoomNotificationSettingsNode {
    lateinit var analyticsService: AnalyticsService
}
