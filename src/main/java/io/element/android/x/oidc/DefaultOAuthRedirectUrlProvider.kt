package io.element.android.x.oidc

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.messages.impl.timeline.factories.event.ProfileChangeContentFormatter
import io.element.android.features.messages.impl.timeline.factories.event.StateContentFormatter

/** Gives the redirect URL of the OAuth login. */
class DefaultOAuthRedirectUrlProvider(
    stringProvider: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var stringProvider: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> DefaultOAuthRedirectUrlProvider(stringProvider!!()!!)
            1 -> ProfileChangeContentFormatter(stringProvider!!()!!)
            2 -> StateContentFormatter(stringProvider!!()!!)
            else -> error("no binding $classId")
        }
    }
}
