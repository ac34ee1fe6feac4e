// Stand-in for Appyx's PopBackPressHandler (renamed com.fendetor.appyx): a back press pops its back stack.
package com.fendetor.appyx.navmodel.backstack.backpresshandler

import com.fendetor.appyx.navmodel.backstack.BackStack

class PopBackPressHandler<NavTarget : Any>(val navModel: BackStack<NavTarget>) {
    fun onBackPressed(): Boolean = navModel.pop()
}
