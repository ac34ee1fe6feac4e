/*
 * Keeps the report screen's reason, block-user choice and request result as remembered Compose
 * state, and builds a new ReportMessageState from them on every composition. Events from that
 * state's eventSink update these values. Report marks the result Loading and sends the report in a
 * coroutine scoped to the composition. That coroutine stores Success or Failure when the call
 * returns.
 */
package io.element.android.features.messages.impl.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.room.BaseRoom
import kotlinx.coroutines.launch

/** Reports one event of [room], sent by [senderId], to the homeserver; blocking the sender is optional. */
class ReportMessagePresenter(
    private val eventId: String,
    private val senderId: String,
    private val room: BaseRoom,
) : Presenter<ReportMessageState> {
    @Composable
    override fun present(): ReportMessageState {
        var reason by remember { mutableStateOf("") }
        var blockUser by remember { mutableStateOf(false) }
        var result: AsyncAction<Unit> by remember { mutableStateOf(AsyncAction.Uninitialized) }
        val coroutineScope = rememberCoroutineScope()

        fun handleEvent(event: ReportMessageEvent) {
            when (event) {
                is `ReportMessageEvent$UpdateReason` -> reason = event.reason
                `ReportMessageEvent$ToggleBlockUser`.INSTANCE -> blockUser = !blockUser
                `ReportMessageEvent$ClearError`.INSTANCE -> result = AsyncAction.Uninitialized
                // A Report that arrives while one is loading is ignored, so a double tap sends
                // only one request.
                `ReportMessageEvent$Report`.INSTANCE -> if (result !is AsyncAction.Loading) {
                    result = AsyncAction.Loading
                    // The reason and the block choice are read before the launch, so edits made
                    // while the request runs do not change it. Example: if blockUser is false,
                    // blockUserId is null and only the report is sent.
                    val reportReason = reason
                    val blockUserId = senderId.takeIf { blockUser }
                    coroutineScope.launch {
                        result = room.reportContent(eventId, reportReason, blockUserId)
                            .fold({ AsyncAction.Success(it) }, { AsyncAction.Failure(it) })
                    }
                }
            }
        }

        return ReportMessageState().apply {
            this.reason = reason
            this.blockUser = blockUser
            this.result = result
            this.eventSink = { event: ReportMessageEvent -> handleEvent(event) }
        }
    }
}
