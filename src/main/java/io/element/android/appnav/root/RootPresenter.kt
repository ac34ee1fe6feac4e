package io.element.android.appnav.root

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

class RootPresenter(@JvmField val classId: Int) {
    var crashDetectionPresenter: Any? = null
    var rageshakeDetectionPresenter: Any? = null
    var appErrorStateService: Any? = null

    /** Merged factory: [classId] picks the binding that [invoke] builds from the input fields. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        @JvmField var crashDetectionPresenter: Provider<*>? = null
        @JvmField var rageshakeDetectionPresenter: Provider<*>? = null
        @JvmField var appErrorStateService: Provider<*>? = null
        @JvmField var analyticsService: Provider<*>? = null
        @JvmField var sdkMetadata: Provider<*>? = null

        override fun invoke(): Any = when (classId) {
            else -> error("no binding $classId")
        }
    }
}
