// Stand-in for the pusher subscriber, which only the merged factory builds here.
package io.element.android.libraries.push.impl

class DefaultPusherSubscriber {
    var buildMeta: Any? = null
    var pushClientSecret: Any? = null
    var userPushStoreFactory: Any? = null
}
