// Stand-in for the R8-merged poll-history presenter, which the node factory fills for several screens.
package io.element.android.features.poll.impl.history

class PollHistoryPresenter(val classId: Int) {
    var sessionCoroutineScope: Any? = null
    var sendPollResponseAction: Any? = null
    var endPollAction: Any? = null
    var pollHistoryItemFactory: Any? = null
    var room: Any? = null
}
