package io.element.android.x.intent

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme

/** Builds the app's intents. */
class DefaultIntentProvider {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var context: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            11 -> MentionSpanTheme()
            else -> error("no binding $classId")
        }
    }
}
