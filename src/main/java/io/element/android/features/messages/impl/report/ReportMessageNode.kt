@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** The report-message screen: its presenter's state shown by [ReportMessageViewKt.ReportMessageView]. */
class ReportMessageNode(
    private val presenter: ReportMessagePresenter,
    private val onBackClick: () -> Unit,
) {
    @Composable
    fun View(modifier: Modifier = Modifier) {
        val state = presenter.present()
        ReportMessageViewKt.ReportMessageView(state, onBackClick, modifier, currentComposer as androidx.compose.runtime.GapComposer, 0)
    }
}
