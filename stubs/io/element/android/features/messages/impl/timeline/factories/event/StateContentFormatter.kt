// Stand-in for the state content formatter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.factories.event

class StateContentFormatter(
    stringProvider: Any,
)
