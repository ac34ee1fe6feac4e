// Stand-in for the room's media player (ExoPlayer-backed on a device): the object the room graph hands out, and its simple player over ExoPlayer that the share view's merged lambda pauses.
package io.element.android.libraries.mediaplayer.impl

import androidx.media3.exoplayer.ExoPlayer
import io.element.android.libraries.mediaplayer.api.MediaPlayer

class DefaultMediaPlayer : MediaPlayer {
    @JvmField
    var player: Any? = null
}

class DefaultSimplePlayer(@JvmField val p: ExoPlayer)
