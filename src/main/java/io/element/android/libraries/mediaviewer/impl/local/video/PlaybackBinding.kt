package io.element.android.libraries.mediaviewer.impl.local.video

import org.maplibre.android.ModuleProviderImpl

/** The resume key a player records under, and the owner token it acquired the key with. */
class PlaybackBinding(
    @JvmField val resumeKey: String,
    @JvmField val owner: ModuleProviderImpl,
)
