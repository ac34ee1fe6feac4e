// Stand-in for the mark-as-fully-read use case, built only by a merged factory here.
package io.element.android.features.messages.impl

class DefaultMarkAsFullyRead(
    client: Any,
    sessionPreferencesStore: Any,
)
