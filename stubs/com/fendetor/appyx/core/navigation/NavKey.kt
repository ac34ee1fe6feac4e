// Stand-in for Appyx's NavKey (renamed com.fendetor.appyx): a navigation target with a unique id.
package com.fendetor.appyx.core.navigation

import java.util.UUID

data class NavKey<NavTarget>(val navTarget: NavTarget, val id: String = UUID.randomUUID().toString())
