// Stand-in for the report-room screen's merged factory: its presenter-factory provider, which other screens' factories share.
package io.element.android.features.reportroom.impl

import dev.zacsweers.metro.Provider

class ReportRoomNode {
    class MetroFactory {
        lateinit var presenterFactory: Provider<*>
    }
}
