// Stand-in for the report-room presenter, which only the merged factory builds here.
package io.element.android.features.reportroom.impl

class ReportRoomPresenter(val classId: Int) {
    @JvmField var roomId: Any? = null
    @JvmField var reportRoom: Any? = null
}
