// Stand-in for the media player API, which only the merged factory names here.
package io.element.android.libraries.mediaplayer.api

interface MediaPlayer
