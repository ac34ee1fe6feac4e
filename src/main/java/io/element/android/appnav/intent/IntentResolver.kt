package io.element.android.appnav.intent

import com.caverock.androidsvg.SVG
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.advanced.DefaultMediaPreviewConfigStateStore
import io.element.android.features.rageshake.impl.crash.DefaultCrashDetectionPresenter
import io.element.android.features.rageshake.impl.detection.DefaultRageshakeDetectionPresenter
import io.element.android.features.rageshake.impl.preferences.DefaultRageshakePreferencesPresenter
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.emoji.impl.recentemojis.DefaultGetRecentEmojis
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.textcomposer.mentions.DefaultTextPillificationHelper
import kotlinx.coroutines.CoroutineScope

/** Resolves the intents the app receives: OAuth redirects, permalinks and shares. */
class IntentResolver(
    oAuthIntentResolver: Any,
    permalinkParser: Any,
    shareIntentHandler: Any,
) {
    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var oAuthIntentResolver: Provider<*>? = null
        @JvmField var permalinkParser: Provider<*>? = null
        @JvmField var shareIntentHandler: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            0 -> IntentResolver(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // The decline-invite use case, held by the merged class the accept/decline presenter reads:
            // the client, the notification drawer manager and the seen-invites store.
            3 -> SVG()
            13 -> DefaultMediaPreviewConfigStateStore()
            // Build meta, the crash data store and the rageshake feature availability.
            15 -> DefaultCrashDetectionPresenter(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // Screenshot holder, rageshake and the rageshake preferences presenter.
            16 -> DefaultRageshakeDetectionPresenter(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // Rageshake, the rageshake data store and the rageshake feature availability.
            17 -> DefaultRageshakePreferencesPresenter(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // The local network permission advisor: the permission state and the SDK level, as a pair.
            28 -> oAuthIntentResolver!!().let { Pair(permalinkParser!!(), shareIntentHandler!!()) }
            // The session's preferences store: the app's store factory, the session id and the session scope.
            29 -> (oAuthIntentResolver!!() as DefaultSessionPreferencesStoreFactory).get(
                permalinkParser!!() as UserId,
                shareIntentHandler!!() as CoroutineScope,
            )
            // The local media factory of the viewer: the context, the file extension extractor and the file size formatter.
            30 -> AndroidLocalMediaFactory()
            // The media sender factory: the pre-processor, the optimization config and the session scope.
            31 -> DefaultMediaSenderFactory(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // The recent emojis: the session preferences store, the session scope and the dispatchers.
            32 -> DefaultGetRecentEmojis(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // The mention span provider, the permalink parser and the mention span formatter.
            33 -> DefaultTextPillificationHelper(oAuthIntentResolver!!()!!, permalinkParser!!()!!, shareIntentHandler!!()!!)
            // The media viewer's timeline gallery-source factory: the room and the dispatchers.
            34 -> DefaultPusherSubscriber().also {
                it.buildMeta = oAuthIntentResolver!!()
                it.pushClientSecret = permalinkParser!!()
            }
            else -> error("no binding $classId")
        }
    }
}
