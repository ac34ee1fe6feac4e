// Stand-in for the end poll action, built only by a merged factory here.
package io.element.android.features.poll.impl.actions

class DefaultEndPollAction(
    analyticsService: Any,
)
