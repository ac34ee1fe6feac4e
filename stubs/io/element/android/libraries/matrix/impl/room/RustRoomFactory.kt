// Stand-in for the SDK room factory, whose merged slot (an OkHttp client source) only the share view's merged lambda reads here.
package io.element.android.libraries.matrix.impl.room

class RustRoomFactory {
    @JvmField
    var roomSyncSubscriber: Any? = null
}
