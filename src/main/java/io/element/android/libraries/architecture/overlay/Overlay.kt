package io.element.android.libraries.architecture.overlay

import com.bumble.appyx.core.navigation.NavModel

/** At most one target shown over a flow's back stack. */
class Overlay<NavTarget : Any>(savedStateMap: Map<String, Any?>?) :
    NavModel<NavTarget>("Overlay", savedStateMap, emptyList())
