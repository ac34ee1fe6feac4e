// Stand-in for the report-room presenter, which only the merged factory builds here.
package io.element.android.features.reportroom.impl

import androidx.compose.runtime.Composable

class ReportRoomPresenter(val classId: Int) {
    @JvmField var roomId: Any? = null
    @JvmField var reportRoom: Any? = null

    /** The knock-requests banner state that the merged presenter presents (none here). */
    @Composable
    fun present_6(): Any? = null
}
