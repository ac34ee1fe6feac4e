// Stand-in for the temporary URI deleter, built only by a merged factory here.
package io.element.android.libraries.mediaupload.impl

class DefaultTemporaryUriDeleter(
    context: Any,
)
