// Stand-in for Appyx's PermanentNavModel (renamed com.bumble.appyx): a fixed set of targets, all kept.
package com.bumble.appyx.core.navigation.model.permanent

import com.bumble.appyx.core.navigation.NavModel

class PermanentNavModel<NavTarget : Any>(navTargets: Set<NavTarget>, savedStateMap: Map<String, Any?>?) :
    NavModel<NavTarget>("PermanentNavModel", savedStateMap, navTargets.toList())
