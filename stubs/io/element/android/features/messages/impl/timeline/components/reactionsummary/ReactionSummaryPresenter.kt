// Stand-in for the reaction summary presenter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.components.reactionsummary

class ReactionSummaryPresenter(
    room: Any,
)
