// Stand-in for the media viewer's local media actions (open, share, save), built only by a merged factory here.
package io.element.android.libraries.mediaviewer.impl.local

class AndroidLocalMediaActions(
    context: Any,
    dispatchers: Any,
    buildMeta: Any,
)
