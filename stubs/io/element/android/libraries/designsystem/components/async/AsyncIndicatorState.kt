// Stand-in for the async indicator host's state, which only the share view's merged lambda calls here: shows its queued indicators one after another.
package io.element.android.libraries.designsystem.components.async

class AsyncIndicatorState {
    val queue = ArrayDeque<Any>()

    fun nextState() {
        queue.removeFirstOrNull()
    }
}
