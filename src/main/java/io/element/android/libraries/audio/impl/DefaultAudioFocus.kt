package io.element.android.libraries.audio.impl

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.matrix.impl.mediapreviews.RustMediaPreviewService
import io.element.android.libraries.matrix.impl.notificationsettings.RustNotificationSettingsService
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AudioCompressor

/** The media players' audio focus. */
class DefaultAudioFocus {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var context: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            // The session's services, each read from its client (context).
            1 -> client().mediaDownloads
            8 -> RustEncryptionService()
            12 -> RustMediaPreviewService(client())
            14 -> RustNotificationSettingsService(client())
            16 -> client().roomListService
            18 -> client().sessionCoroutineScope
            19 -> client().sessionId
            20 -> RustSessionVerificationService()
            22 -> RustSyncService(client().innerClient)
            // Over the app context: the pickers and the media pre-processor's audio compressor.
            25 -> DefaultPickerProvider(context!!()!!)
            28 -> AudioCompressor(context!!()!!)
            // For the room and space-flow graphs: the audio focus, the media loader and the space service.
            29 -> DefaultAudioFocus()
            30 -> RustMediaLoader()
            32 -> client().spaceService
            else -> error("no binding $classId")
        }

        private fun client() = context!!() as RustMatrixClient
    }
}
