package io.element.android.libraries.push.impl.troubleshoot

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.timeline.factories.event.RoomMembershipContentFormatter
import io.element.android.libraries.matrix.impl.RustMatrixClient

/** Push troubleshooting test over the users the account ignores. */
class IgnoredUsersTest(
    matrixClient: RustMatrixClient,
    stringProvider: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var matrixClient: Provider<*>? = null
        @JvmField var stringProvider: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            1 -> RoomMembershipContentFormatter(matrixClient!!() as RustMatrixClient, stringProvider!!()!!)
            2 -> IgnoredUsersTest(matrixClient!!() as RustMatrixClient, stringProvider!!()!!)
            else -> error("no binding $classId")
        }
    }
}
