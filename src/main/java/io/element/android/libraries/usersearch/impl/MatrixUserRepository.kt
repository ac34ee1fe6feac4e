package io.element.android.libraries.usersearch.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider
import kotlinx.coroutines.CoroutineScope

/** Searches the homeserver's user directory. */
class MatrixUserRepository {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var client: Provider<*>? = null
        @JvmField var dataSource: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> MatrixUserRepository()
            // The integration-provisioning setting of the session's account (client, session scope).
            2 -> DefaultIntegrationProvisioningService().also {
                it.client = client!!() as RustMatrixClient
                it.sessionCoroutineScope = dataSource!!() as CoroutineScope
            }
            // UnifiedPush's push config: the push client secret and the UnifiedPush store.
            6 -> DefaultUnifiedPushPushConfigProvider(client!!()!!, dataSource!!()!!)
            else -> error("no binding $classId")
        }
    }
}
