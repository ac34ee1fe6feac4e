// Stand-in for the media gallery screen: a node holding its item presenter factories, presenter and callback, and its presenter factory.
package io.element.android.libraries.mediaviewer.impl.gallery

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.mediaviewer.impl.gallery.root.`MediaGalleryFlowNode$resolve$callback$1`

class MediaGalleryNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var mediaItemPresenterFactories: MediaItemPresenterFactories
    var presenter: Any? = null
    lateinit var callback: `MediaGalleryFlowNode$resolve$callback$1`
}

class MediaGalleryPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: Delegate

            class Delegate {
                lateinit var effects: Provider<*>
                lateinit var preferredFeatureGroup: Provider<*>
                lateinit var useCases: Provider<*>
                lateinit var frameRateRange: Provider<*>
                lateinit var requiredFeatureGroup: Provider<*>
                lateinit var featureSelectionListener: Provider<*>
                lateinit var featureSelectionListenerExecutor: Provider<*>
            }
        }
    }
}
