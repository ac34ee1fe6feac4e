package io.element.android.features.invite.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/** Accepts a room invite. */
class DefaultAcceptInvite {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var client: Provider<*>? = null
        @JvmField var joinRoom: Provider<*>? = null
        @JvmField var notificationCleaner: Provider<*>? = null
        @JvmField var seenInvitesStore: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> DefaultAcceptInvite()
            else -> error("no binding $classId")
        }
    }
}
