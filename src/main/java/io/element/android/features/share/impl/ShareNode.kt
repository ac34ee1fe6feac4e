package io.element.android.features.share.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider
import io.element.android.appnav.`LoggedInFlowNode$resolve$3`
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint

/** The share screen: the room picker over the shared content; the presenter sends it. */
class ShareNode(
    navModel: PermanentNavModel<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : ParentNode<ShareNode.NavTarget>(navModel, buildContext, plugins) {
    object NavTarget

    /** What was shared with the app. */
    class Inputs(val shareIntentData: Any?) : Plugin

    lateinit var roomSelectEntryPoint: DefaultRoomSelectEntryPoint
    lateinit var presenter: SharePresenter
    lateinit var callback: `LoggedInFlowNode$resolve$3`

    /** Merged factory: the providers [ShareNodeAssistedFactory.Impl] reads for the ids that take it. */
    class MetroFactory {
        lateinit var presenterFactory: Provider<*>
        lateinit var roomSelectEntryPoint: Provider<*>
    }
}
