package io.element.android.features.share.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.architecture.AsyncAction
import org.maplibre.compose.style.ImageManager

/** Shares the intent's content into the chosen rooms; its inputs are set by the node factory. */
class SharePresenter {
    var shareIntentData: Any? = null
    var sessionCoroutineScope: Any? = null
    var matrixClient: Any? = null
    var mediaSenderRoomFactory: Any? = null
    var activeRoomsHolder: Any? = null
    var mediaOptimizationConfigProvider: Any? = null
    var onSharedData: Any? = null
    lateinit var shareActionState: MutableState<AsyncAction<*>>

    interface Factory {
        class Impl {
            lateinit var delegateFactory: ImageManager
        }
    }
}
