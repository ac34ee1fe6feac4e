package io.element.android.features.joinroom.impl.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import android.content.Context
import io.element.android.appnav.intent.DefaultShareIntentHandler
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingResources
import io.element.android.features.messages.impl.timeline.factories.event.DefaultMessageSummaryFormatter
import io.element.android.features.roomdetails.impl.members.details.RoomMemberUserProfilePresenterFactory
import io.element.android.libraries.mediaupload.impl.DefaultTemporaryUriDeleter

class DefaultKnockRoom {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var client: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            10 -> DefaultOnBoardingResources(client!!() as Context)
            16 -> DefaultMessageSummaryFormatter(client!!() as Context)
            24 -> DefaultShareIntentHandler(client!!() as Context)
            26 -> RoomMemberUserProfilePresenterFactory(client!!()!!)
            28 -> DefaultTemporaryUriDeleter(client!!() as Context)
            else -> error("no binding $classId")
        }
    }
}
