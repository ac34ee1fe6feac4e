// Stand-in for Appyx's BuildContext (renamed com.bumble.appyx): what a node is built with, here the state saved for it.
package com.bumble.appyx.core.modality

class BuildContext(val savedStateMap: Map<String, Any?>? = null)
