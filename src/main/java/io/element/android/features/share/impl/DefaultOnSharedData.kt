package io.element.android.features.share.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore

/** Hands shared content on to the share flow. */
class DefaultOnSharedData {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var context: Provider<*>? = null
        @JvmField var buildMeta: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            3 -> DefaultSeenInvitesStore()
            // share: the file saver of the view-file screen and the share screen's shared-data handler
            13 -> JsonReader.Options().also {
                it.context = context!!()!!
                it.dispatchers = buildMeta!!()!!
            }
            // share: the file size formatter of the view-folder and file-viewer screens
            14 -> AndroidFileSizeFormatter()
            // The session's playback positions: one store (and its eraser) per login of the account.
            18 -> {
                val client = context!!() as RustMatrixClient
                (buildMeta!!() as PlaybackPositionStoreFactory).eraserFor(client.sessionId.value, client.sessionPath)
            }
            19 -> {
                val client = context!!() as RustMatrixClient
                (buildMeta!!() as PlaybackPositionStoreFactory).create(client.sessionId.value, client.sessionPath)
            }
            22 -> SharedPreferencesUnifiedPushStore()
            25 -> DefaultElementCallEntryPoint()
            else -> error("no binding $classId")
        }
    }
}
