// Stand-in for Appyx's PopBackPressHandler (renamed com.fendetor.appyx): the back stack a back press pops.
package com.fendetor.appyx.navmodel.backstack.backpresshandler

import com.fendetor.appyx.navmodel.backstack.BackStack

class PopBackPressHandler<NavTarget : Any>(val navModel: BackStack<NavTarget>)
