package io.element.android.features.share.impl

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.invite.impl.DefaultSeenInvitesStore
import io.element.android.features.joinroom.impl.DefaultJoinRoom
import io.element.android.features.licenses.impl.AssetLicensesProvider
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroPresenter
import io.element.android.features.messages.impl.DefaultMarkAsFullyRead
import io.element.android.features.messages.impl.stickers.CustomStickerRenderer
import io.element.android.features.messages.impl.stickers.DefaultCustomStickerProfileRegistry
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.mediaupload.impl.ImageCompressor
import io.element.android.libraries.mediaupload.impl.VideoCompressor
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity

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
            // The licenses screen: the app context (the dispatchers are not read).
            4 -> AssetLicensesProvider(context!!() as Context)
            // QR code login intro: build meta and the permissions presenter factory.
            7 -> QrCodeIntroPresenter(buildMeta!!()!!, context!!()!!)
            14 -> AndroidFileSizeFormatter()
            // The join-room use case: client and analytics.
            15 -> DefaultJoinRoom(context!!()!!, buildMeta!!()!!)
            // The media pre-processor's compressors: the app context with the dispatchers (video), the SDK level (image).
            16 -> VideoCompressor(context!!()!!, buildMeta!!()!!)
            17 -> ImageCompressor(context!!()!!, buildMeta!!()!!)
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
            // For the room graph: mark as fully read (client, session preferences store) and the custom sticker renderer
            // of the session (its identity) over the app's WebView profile registry.
            23 -> DefaultMarkAsFullyRead(context!!()!!, buildMeta!!()!!)
            24 -> {
                val client = context!!() as RustMatrixClient
                CustomStickerRenderer(
                    owner = SessionLifecycleIdentity(client.sessionId.value, client.sessionPath),
                    profiles = buildMeta!!() as DefaultCustomStickerProfileRegistry,
                )
            }
            25 -> DefaultElementCallEntryPoint()
            else -> error("no binding $classId")
        }
    }
}
