// Stand-in for the push-providers troubleshoot test, which only merged factories build or pass on here.
package io.element.android.libraries.push.impl.troubleshoot

import dev.zacsweers.metro.internal.Factory

class PushProvidersTest {
    /** Merged factory: [classId] picks the binding that [invoke] builds; no first-commit line constructs one. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        override fun invoke(): Any = error("no binding $classId")
    }
}
