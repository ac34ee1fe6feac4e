/*
 * A node for recovery-key setup. Inputs tells whether an existing key is changed, and the inputs,
 * snackbar dispatcher and presenter are assigned after construction.
 */
package io.element.android.features.securebackup.impl.setup

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher

/** Sets up (or changes) the recovery key. */
class SecureBackupSetupNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins) {
    class Inputs(val isChangeRecoveryKeyUserStory: Boolean) : Plugin

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var inputs: Inputs
    lateinit var snackbarDispatcher: SnackbarDispatcher
    lateinit var presenter: SecureBackupSetupPresenter
}
