package io.element.android.features.joinroom.impl.di

import android.content.Context
import coil3.memory.MemoryCacheService
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.intent.DefaultShareIntentHandler
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.location.impl.common.actions.AndroidLocationActions
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingResources
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryPresenter
import io.element.android.features.messages.impl.timeline.factories.event.DefaultMessageSummaryFormatter
import io.element.android.features.roomdetails.impl.members.details.RoomMemberUserProfilePresenterFactory
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.mediaupload.impl.DefaultTemporaryUriDeleter

class DefaultKnockRoom {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var client: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            6 -> LinkNewDesktopHandler()
            7 -> LinkNewMobileHandler()
            10 -> DefaultOnBoardingResources(client!!() as Context)
            16 -> DefaultMessageSummaryFormatter(client!!() as Context)
            24 -> DefaultShareIntentHandler(client!!() as Context)
            26 -> RoomMemberUserProfilePresenterFactory(client!!()!!)
            28 -> DefaultTemporaryUriDeleter(client!!() as Context)
            29 -> AndroidLocationActions(client!!() as Context)
            // The verified-user send failure factory of the room, held by the merged class.
            30 -> MemoryCacheService(30).also { it.imageLoader = client!!() }
            31 -> ReactionSummaryPresenter(client!!()!!)
            // The poll content state factory, held by the merged class the push test (10) reads.
            32 -> DefaultForgetRoom()
            // The room's live timeline, which the room graph's timeline controller (SendQueues 12) holds.
            33 -> RustTimeline()
            else -> error("no binding $classId")
        }
    }
}
