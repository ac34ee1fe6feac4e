// Stand-in for the video compression preset selector (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.messages.impl.attachments.video

import dev.zacsweers.metro.internal.Factory

class VideoCompressionPresetSelector {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<VideoCompressionPresetSelector> {
        override fun invoke(): VideoCompressionPresetSelector = VideoCompressionPresetSelector()
    }
}
