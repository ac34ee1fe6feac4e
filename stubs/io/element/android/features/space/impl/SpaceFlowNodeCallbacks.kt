// Stand-in for the callbacks the space flow passes to the screens it opens (its resolve is not in the build).
package io.element.android.features.space.impl

import com.bumble.appyx.core.plugin.Plugin

class `SpaceFlowNode$resolve$callback$1` : Plugin

class `SpaceFlowNode$resolve$callback$2` : Plugin

/** Opens the space settings on [`$navTarget`]. */
class `SpaceFlowNode$resolve$callback$3`(@JvmField val `$navTarget`: Any?) : Plugin

class `SpaceFlowNode$resolve$callback$5` : Plugin
