package io.element.android.x.intent

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.permissions.impl.action.AndroidPermissionActions
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushDistributorProvider
import io.element.android.libraries.textcomposer.mentions.MentionSpanTheme
import io.element.android.libraries.usersearch.impl.MatrixUserDataSource
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService

/** Builds the app's intents. */
class DefaultIntentProvider {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var context: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // Over the app context: the permission actions (1) and UnifiedPush's distributors (8).
            1 -> AndroidPermissionActions(context!!()!!)
            8 -> DefaultUnifiedPushDistributorProvider(context!!()!!)
            11 -> MentionSpanTheme()
            // The user directory data source of the session's client.
            12 -> MatrixUserDataSource(context!!()!!)
            // For the space-flow graph: the app's foreground state.
            13 -> DefaultAppForegroundStateService()
            else -> error("no binding $classId")
        }
    }
}
