package io.element.android.libraries.matrix.impl.roomlist

import org.matrix.rustcomponents.sdk.Client

/** The room list side of the sync: whether the first sync has completed. */
class RustRoomListService(private val innerClient: Client) {
    val isInitialSyncDone: Boolean get() = innerClient.hasSynced
}
