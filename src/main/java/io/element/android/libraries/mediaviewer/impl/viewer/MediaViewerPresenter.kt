package io.element.android.libraries.mediaviewer.impl.viewer

import io.element.android.libraries.push.impl.DefaultPusherSubscriber

/** The viewer's presenter factory: its delegate holds the room, image manager and session scope providers. */
class MediaViewerPresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: DefaultPusherSubscriber
        }
    }
}
