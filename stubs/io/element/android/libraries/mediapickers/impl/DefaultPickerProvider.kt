// Stand-in for the media and file pickers' provider, built only by a merged factory here.
package io.element.android.libraries.mediapickers.impl

class DefaultPickerProvider(
    context: Any,
)
