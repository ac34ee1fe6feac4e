// Stand-in for the root presenter's state, which only the root view's recomposition lambda reads here.
package io.element.android.appnav.root

class RootState
