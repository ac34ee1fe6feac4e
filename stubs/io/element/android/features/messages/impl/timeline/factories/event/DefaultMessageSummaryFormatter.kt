// Stand-in for the message summary formatter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.factories.event

class DefaultMessageSummaryFormatter(
    context: Any,
)
