// Stand-in for the media viewer's entry point (a screen not yet in the build): the object the graphs hand out.
package io.element.android.libraries.mediaviewer.impl

import dev.zacsweers.metro.internal.Factory

class DefaultMediaViewerEntryPoint {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<DefaultMediaViewerEntryPoint> {
        override fun invoke(): DefaultMediaViewerEntryPoint = DefaultMediaViewerEntryPoint()
    }
}
