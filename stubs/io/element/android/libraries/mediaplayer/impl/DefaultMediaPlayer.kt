// Stand-in for the room's media player (ExoPlayer-backed on a device): the object the room graph hands out.
package io.element.android.libraries.mediaplayer.impl

import io.element.android.libraries.mediaplayer.api.MediaPlayer

class DefaultMediaPlayer : MediaPlayer
