// Stand-in for screens that only recomposition lambdas call here: PollHistoryState.
package io.element.android.features.poll.impl.history

class PollHistoryState
