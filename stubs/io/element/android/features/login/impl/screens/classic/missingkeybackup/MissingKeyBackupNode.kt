// Stand-in for the missing-key-backup screen's node (not in the build).
package io.element.android.features.login.impl.screens.classic.missingkeybackup

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

class MissingKeyBackupNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins)
