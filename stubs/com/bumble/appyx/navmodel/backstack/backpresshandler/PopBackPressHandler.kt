// Stand-in for Appyx's PopBackPressHandler (renamed com.bumble.appyx): the back stack a back press pops.
package com.bumble.appyx.navmodel.backstack.backpresshandler

import com.bumble.appyx.navmodel.backstack.BackStack

class PopBackPressHandler<NavTarget : Any>(val navModel: BackStack<NavTarget>)
