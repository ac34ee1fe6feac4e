/*
 * Records an analytics interaction for a pinned-message control and runs onClick, with the
 * interaction name picked by classId. Branch 1 calls onClick before capturing, so an exception
 * from onClick skips its event; the other branches capture first.
 */
package io.element.android.features.roomdetails.impl

import im.vector.app.features.analytics.plan.Interaction
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.api.captureInteraction

class RoomDetailsViewKtLambda20(val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                service.captureInteraction(Interaction.Name.PinnedMessageRoomInfoButton)
                onClick()
            }
            1 -> {
                onClick()
                service.captureInteraction(Interaction.Name.PinnedMessageBannerViewAllButton)
            }
            else -> {
                service.captureInteraction(Interaction.Name.PinnedMessageBannerCloseListButton)
                onClick()
            }
        }
    }
    lateinit var onClick: () -> Unit
    lateinit var service: AnalyticsService
}
