// Stand-in for the media sender factory, built only by a merged factory here.
package io.element.android.libraries.mediaupload.impl

class DefaultMediaSenderFactory(
    preProcessor: Any,
    mediaOptimizationConfig: Any,
    sessionCoroutineScope: Any,
)
