// Stand-in for a merged flow class of the state-machine library (renamed FlowRedux), which only the share view's merged lambda constructs here (nothing collects it).
package com.freeletics.flowredux.sideeffects

class `OnAction$asSubAction$$inlined$mapNotNull$1`(@JvmField val classId: Int) {
    @JvmField
    var `$this_unsafeTransform$inlined`: Any? = null

    @JvmField
    var `this$0`: Any? = null
}
