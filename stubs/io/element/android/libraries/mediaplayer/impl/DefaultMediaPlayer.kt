// Stand-in for the room's media player (ExoPlayer-backed on a device) that the room graph hands out, and its simple player, which the share view's merged lambda reads.
package io.element.android.libraries.mediaplayer.impl

import androidx.media3.exoplayer.ExoPlayer
import io.element.android.libraries.mediaplayer.api.MediaPlayer

class DefaultMediaPlayer(@JvmField val player: Any? = null) : MediaPlayer

class DefaultSimplePlayer(@JvmField val p: ExoPlayer)
