// Stand-in for the callbacks the view-folder flow (not in the build) passes to its folder and file screens.
package io.element.android.features.viewfolder.impl.root

import com.bumble.appyx.core.plugin.Plugin

class `ViewFolderFlowNode$createViewFolderNode$callback$1` : Plugin

class `ViewFolderFlowNode$resolve$callback$1` : Plugin
