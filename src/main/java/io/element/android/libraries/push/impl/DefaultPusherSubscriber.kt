package io.element.android.libraries.push.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class DefaultPusherSubscriber {
    var buildMeta: Any? = null
    var pushClientSecret: Any? = null
    var userPushStoreFactory: Any? = null

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var buildMeta: Provider<*>? = null
        @JvmField var pushClientSecret: Provider<*>? = null
        @JvmField var userPushStoreFactory: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
