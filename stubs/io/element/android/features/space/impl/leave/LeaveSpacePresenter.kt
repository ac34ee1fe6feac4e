// Stand-in for the leave-space presenter (R8-merged variants by classId), which only merged factories build or pass on here.
package io.element.android.features.space.impl.leave

class LeaveSpacePresenter(@JvmField val classId: Int) {
    @JvmField var leaveSpaceHandle: Any? = null

    interface Factory {
        class Impl : Factory
    }
}
