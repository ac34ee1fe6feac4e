package io.element.android.features.viewfolder.impl.file

import io.element.android.libraries.push.impl.DefaultPusherSubscriber

/** The file view's presenter factory: its delegate holds the providers the node factory reads. */
class ViewFilePresenter {
    interface Factory {
        class Impl {
            lateinit var delegateFactory: DefaultPusherSubscriber
        }
    }
}
