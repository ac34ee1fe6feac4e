package io.element.android.features.home.impl.search

/**
 * Click handlers that send a search event to [state], selected by [classId].
 */
class GlobalSearchViewLambda0(private val classId: Int) : () -> Unit {

    lateinit var state: GlobalSearchState

    /**
     * Id 3 clears the query; ids above 3 fall back to Dismiss, and GlobalSearchViewLambda1 relies
     * on that with id 4.
     */
    override fun invoke() = when (classId) {
        0 -> state.eventSink(GlobalSearchEvent.Dismiss)
        1 -> state.eventSink(GlobalSearchEvent.UpdateTarget(GlobalSearchTarget.ROOMS))
        2 -> state.eventSink(GlobalSearchEvent.UpdateTarget(GlobalSearchTarget.MESSAGES))
        3 -> state.eventSink(GlobalSearchEvent.ClearQuery)
        else -> state.eventSink(GlobalSearchEvent.Dismiss)
    }
}
