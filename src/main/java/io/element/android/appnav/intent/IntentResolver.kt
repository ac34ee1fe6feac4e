package io.element.android.appnav.intent

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class IntentResolver {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var oAuthIntentResolver: Provider<*>? = null
        @JvmField var permalinkParser: Provider<*>? = null
        @JvmField var shareIntentHandler: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
