@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** The report-message screen: its presenter's state shown by [ReportMessageViewKt.ReportMessageView]. */
class ReportMessageNode(
    internal val presenter: ReportMessagePresenter,
    private val onBackClick: () -> Unit,
) {
    @Composable
    fun View(modifier: Modifier = Modifier) {
        val state = presenter.present()
        ReportMessageViewKt.ReportMessageView(state, onBackClick, modifier, currentComposer as androidx.compose.runtime.GapComposer, 0)
    }

    /** The room graph's factory: the screen for one event of its room, sent by [senderId]. */
    fun interface Factory {
        fun create(eventId: String, senderId: String, onBackClick: () -> Unit): ReportMessageNode
    }
}
