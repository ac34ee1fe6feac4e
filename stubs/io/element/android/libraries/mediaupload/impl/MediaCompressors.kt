// Stand-in for the media pre-processor's image, video and audio compressors, built only by merged factories here.
package io.element.android.libraries.mediaupload.impl

class ImageCompressor(
    context: Any,
    buildVersionSdkIntProvider: Any,
)

class VideoCompressor(
    context: Any,
    dispatchers: Any,
)

class AudioCompressor(
    context: Any,
)
