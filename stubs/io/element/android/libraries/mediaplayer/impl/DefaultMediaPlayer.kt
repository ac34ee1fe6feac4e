// Stand-in for the media player and its simple player over ExoPlayer, which only the share view's merged lambda reads here.
package io.element.android.libraries.mediaplayer.impl

import androidx.media3.exoplayer.ExoPlayer

class DefaultMediaPlayer(@JvmField val player: Any?)

class DefaultSimplePlayer(@JvmField val p: ExoPlayer)
