/*
 * Builds the Appyx nodes of the login screens from one factory class whose classId picks the node.
 * Most nodes take only the build context and plugins. Three cast delegateFactory to a specific
 * type and invoke a Provider field of it to get an extra input. For those IDs, delegateFactory
 * must be set to the matching type before create is called.
 */
package io.element.android.features.logout.impl

import coil3.memory.MemoryCacheService
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.Provider
import io.element.android.features.location.impl.show.ShowLocationNode
import io.element.android.features.login.impl.LoginFlowNode
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderNode
import io.element.android.features.login.impl.screens.classic.ClassicFlowNode
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicNode
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupNode
import io.element.android.features.login.impl.screens.confirmaccountprovider.ConfirmAccountProviderNode
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.qrcode.error.QrCodeErrorNode
import io.element.android.features.login.impl.screens.qrcode.intro.QrCodeIntroNode
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanNode
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterPresenter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.roomselect.impl.RoomSelectPresenter

/** Assisted node factories of the login screens, merged into one class. */
interface LogoutNodeAssistedFactory {
    /** [classId] picks the node that [create] builds; [delegateFactory] holds the inputs that node takes. */
    class Impl(@JvmField val classId: Int) : AssistedNodeFactory {
        /**
         * Typed Any because its expected class differs by classId; a missing or mismatched value
         * makes the cast in create throw.
         */
        @JvmField
        var delegateFactory: Any? = null

        /**
         * Only IDs 7 to 19 are handled; any other ID throws an error with the ID in its message.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = when (classId) {
            7 -> LoginFlowNode(buildContext, plugins)
            // The QR-code login flow creates its own graph from the app graph, which serves as the graph's factory.
            8 -> QrCodeLoginFlowNode(
                buildContext,
                plugins,
                ((this.delegateFactory as ShowLocationNode.MetroFactory).presenterFactory as Provider<*>).invoke() as QrCodeLoginGraph.Factory,
            )
            // These nodes take nothing beyond the build context and plugins.
            9 -> ChooseAccountProviderNode(buildContext, plugins)
            10 -> ClassicFlowNode(buildContext, plugins)
            11 -> LoginWithClassicNode(buildContext, plugins)
            12 -> MissingKeyBackupNode(buildContext, plugins)
            13 -> ConfirmAccountProviderNode(buildContext, plugins)
            14 -> LoginPasswordNode(buildContext, plugins)
            15 -> OnBoardingNode(buildContext, plugins)
            16 -> QrCodeErrorNode(buildContext, plugins)
            17 -> QrCodeIntroNode(buildContext, plugins)
            // The scan presenter takes the QR-code login manager of the graph that made this factory.
            18 -> QrCodeScanNode(buildContext, plugins, ((this.delegateFactory as MemoryCacheService).imageLoader as Provider<*>).invoke())
            19 -> {
                // Each registration node gets a new presenter from the presenter factory that the
                // delegate's provider returns.
                val presenterFactory = ((this.delegateFactory as RoomSelectPresenter.MetroFactory).dataSourceFactory as Provider<*>).invoke() as RegisterPresenter.Factory.Impl
                // Back is forwarded to every RegisterNode.Callback among the node's plugins; with
                // none present, the click does nothing.
                RegisterNode(presenterFactory.create(), onBackClick = { plugins.filterIsInstance<RegisterNode.Callback>().forEach { it.onBackClick() } })
            }
            else -> error("no node $classId")
        }
    }
}
