// Stand-in for the send poll response action, built only by a merged factory here.
package io.element.android.features.poll.impl.actions

class DefaultSendPollResponseAction(
    analyticsService: Any,
)
