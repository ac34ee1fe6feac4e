// Stand-in for the enterprise service, which only the merged factory names here.
package io.element.android.features.enterprise.impl

import dev.zacsweers.metro.internal.Factory

class DefaultEnterpriseService {
    class MetroFactory private constructor(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = if (classId == 2) DefaultSessionEnterpriseService() else DefaultEnterpriseService()

        companion object {
            @JvmField val INSTANCE = MetroFactory(0)
            @JvmField val `INSTANCE$2` = MetroFactory(2)
        }
    }
}

class DefaultSessionEnterpriseService
