// Stand-in for the link-confirmation presenter (a screen not yet in the build): the object the graphs hand out.
package io.element.android.features.messages.impl.link

import dev.zacsweers.metro.internal.Factory

class LinkPresenter {
    /** The graphs share this one factory object: it takes no inputs. */
    object MetroFactory : Factory<LinkPresenter> {
        override fun invoke(): LinkPresenter = LinkPresenter()
    }
}
