// Stand-in for the media gallery flow: a flow node holding the viewer entry point and its callback.
package io.element.android.libraries.mediaviewer.impl.gallery.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.roomdetails.impl.`RoomDetailsFlowNode$resolve$callback$5`
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.architecture.overlay.Overlay
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint

class MediaGalleryFlowNode(
    backStack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
    overlay: Overlay<NavTarget>,
) : BaseFlowNode<MediaGalleryFlowNode.NavTarget>(backStack, buildContext, plugins, overlay) {
    sealed interface NavTarget {
        data object Root : NavTarget
    }

    lateinit var mediaViewerEntryPoint: DefaultMediaViewerEntryPoint
    lateinit var callback: `RoomDetailsFlowNode$resolve$callback$5`
}

class `MediaGalleryFlowNode$resolve$callback$1` : Plugin
