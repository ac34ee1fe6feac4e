package io.element.android.libraries.matrix.impl.sync

import org.gallarel.rustcomponents.sdk.Client

/** The session's sync service over the SDK client. */
class RustSyncService(
    private val innerClient: Client,
)
