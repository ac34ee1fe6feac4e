package io.element.android.x.intent

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService

/** Builds the app's intents. */
class DefaultIntentProvider {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var context: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            11 -> MentionSpanTheme()
            // For the space-flow graph: the app's foreground state.
            13 -> DefaultAppForegroundStateService()
            else -> error("no binding $classId")
        }
    }
}
