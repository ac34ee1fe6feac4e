package io.element.android.libraries.push.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.push.impl.notifications.NotificationActionIds

class DefaultGetCurrentPushProvider {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var pushStoreFactory: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            2 -> NotificationActionIds(pushStoreFactory!!() as BuildMeta)
            // The push client secret store, over the preferences data store factory.
            4 -> DefaultMigrationStore()
            else -> error("no binding $classId")
        }
    }
}
