// Stand-in for the cache service and the preferences feature's entry point, which the graphs hand out.
package io.element.android.features.preferences.impl

import dev.zacsweers.metro.internal.Factory

class DefaultCacheService {
    class MetroFactory private constructor(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = if (classId == 1) DefaultPreferencesEntryPoint() else DefaultCacheService()

        companion object {
            @JvmField val `INSTANCE$1` = MetroFactory(1)
        }
    }
}

class DefaultPreferencesEntryPoint
