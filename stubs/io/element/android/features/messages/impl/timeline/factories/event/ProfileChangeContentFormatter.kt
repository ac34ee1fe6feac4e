// Stand-in for the profile change content formatter, built only by a merged factory here.
package io.element.android.features.messages.impl.timeline.factories.event

class ProfileChangeContentFormatter(
    stringProvider: Any,
)
