// Stand-in for the system clock service, which the session graph hands out as an object factory.
package io.element.android.services.toolbox.impl.systemclock

import dev.zacsweers.metro.internal.Factory
import io.element.android.services.toolbox.api.systemclock.SystemClock

class DefaultSystemClock : SystemClock {
    object MetroFactory : Factory<DefaultSystemClock> {
        override fun invoke() = DefaultSystemClock()
    }
}
