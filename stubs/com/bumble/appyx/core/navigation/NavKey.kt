// Stand-in for Appyx's NavKey (renamed com.bumble.appyx): a navigation target with a unique id.
package com.bumble.appyx.core.navigation

import java.util.UUID

data class NavKey<NavTarget>(val navTarget: NavTarget, val id: String = UUID.randomUUID().toString())
