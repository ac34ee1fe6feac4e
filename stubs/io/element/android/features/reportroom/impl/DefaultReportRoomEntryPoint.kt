// Stand-in for the report-room screen's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.reportroom.impl

import dev.zacsweers.metro.internal.Factory

class DefaultReportRoomEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultReportRoomEntryPoint> {
        override fun invoke(): DefaultReportRoomEntryPoint = DefaultReportRoomEntryPoint()
    }
}
