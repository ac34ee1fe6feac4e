// Stand-in for the knock-requests banner presenter, which only merged factories build or pass on here.
package io.element.android.features.knockrequests.impl.banner

import dev.zacsweers.metro.internal.Factory

class KnockRequestsBannerPresenter {
    /** Merged factory: [classId] picks the binding that [invoke] builds; no first-commit line constructs one. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        override fun invoke(): Any = error("no binding $classId")
    }
}
