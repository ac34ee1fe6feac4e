/*
 * Shows a custom sticker picker web page in Compose, for one document at a time. Content reads the
 * bridge script from app assets. It then builds a CustomStickerHostController around a capturing
 * host factory and opens the launch for the owner session. After a successful open, the WebView of
 * the view the factory created is shown. A script that cannot be read is reported as a Bridge
 * failure instead. The controller is disposed when the keyed subtree leaves composition and also
 * when the AndroidView is released.
 */
package io.element.android.features.messages.impl.stickers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import io.element.android.features.licenses.impl.AssetLicensesProvider
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import kotlin.coroutines.cancellation.CancellationException

class CustomStickerRenderer(
    val owner: SessionLifecycleIdentity,
    val profiles: DefaultCustomStickerProfileRegistry,
) {
    @Composable
    fun Content(state: CustomStickerState, onEvent: (StickerPickerEvent) -> Unit, modifier: Modifier) {
        // Previews render nothing, so no assets are read and no web host is created.
        if (LocalInspectionMode.current) return
        val document = state.document ?: return
        val launch = state.launch ?: return
        // A different document gets a fresh host.
        key(document) {
            val context = LocalContext.current
            // Only the onEvent seen first for this document is kept; later lambdas take effect
            // only after the document changes.
            val currentEventSink = remember { onEvent }
            // The script is read once per document; an unreadable asset becomes a failed Result,
            // while cancellation is rethrown rather than wrapped.
            val bridgeScript = remember {
                try {
                    Result.success(context.assets.open("sticker_picker_bridge.js").bufferedReader().use { it.readText() })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            if (bridgeScript.isFailure) {
                // Keyed on document, so the Bridge failure is sent once per document and not on
                // each recomposition.
                LaunchedEffect(document) { currentEventSink(StickerPickerEvent.Failed(StickerPickerFailure.Bridge)) }
            } else {
                val model = remember { mutableStateOf<AndroidCustomStickerHostView?>(null) }
                val factory = remember { CapturingStickerHostFactory().apply { delegate = AssetLicensesProvider(context) } }
                val controller = remember {
                    // The lease's retire callback is the controller's dispose.
                    CustomStickerHostController(factory, bridgeScript.getOrThrow(), { identity, close -> profiles.admit(identity, close) }, currentEventSink)
                }
                DisposableEffect(controller) { onDispose(controller::dispose) }
                LaunchedEffect(controller) {
                    // The controller reports the loaded page (CustomLoaded) itself, and none after disposal.
                    model.value = controller.open(owner, launch, document, allowed = true).getOrNull()?.let { factory.created }
                }
                model.value?.let { view ->
                    AndroidView(
                        factory = { view.webView },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { controller.dispose() },
                        update = {},
                    )
                }
            }
        }
    }
}
