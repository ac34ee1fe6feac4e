/*
 * A node for the outgoing verification flow that holds its callback and its presenter; both are
 * lateinit, so each must be assigned before either is read.
 */
package io.element.android.features.verifysession.impl.outgoing

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.verifysession.api.OutgoingVerificationEntryPoint

/** The outgoing verification screen. */
class OutgoingVerificationNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    lateinit var callback: OutgoingVerificationEntryPoint.Callback
    lateinit var presenter: OutgoingVerificationPresenter
}
