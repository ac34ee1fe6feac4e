// Stand-in for the callbacks the secure-backup flow (not in the build) passes to its screens.
package io.element.android.features.securebackup.impl

import com.bumble.appyx.core.plugin.Plugin

class `SecureBackupFlowNode$resolve$callback$1` : Plugin

class `SecureBackupFlowNode$resolve$callback$3` : Plugin
