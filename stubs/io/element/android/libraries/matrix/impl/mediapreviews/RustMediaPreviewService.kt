// Stand-in for the session's media preview service, built only by a merged factory here.
package io.element.android.libraries.matrix.impl.mediapreviews

class RustMediaPreviewService(
    client: Any,
)
