// Stand-in for Appyx's TransitionParams and TransitionBounds (renamed com.bumble.appyx): the size children animate within, in dp as the callers compute it.
package com.bumble.appyx.core.navigation.transition

data class TransitionBounds(val width: Float, val height: Float)

data class TransitionParams(val bounds: TransitionBounds)
