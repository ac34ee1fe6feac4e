// Stand-in for Appyx's PermanentNavModel (renamed com.fendetor.appyx): a fixed set of targets, all kept.
package com.fendetor.appyx.core.navigation.model.permanent

import com.fendetor.appyx.core.navigation.NavModel

class PermanentNavModel<NavTarget : Any>(navTargets: Set<NavTarget>, savedStateMap: Map<String, Any?>?) :
    NavModel<NavTarget>("PermanentNavModel", savedStateMap, navTargets.toList())
