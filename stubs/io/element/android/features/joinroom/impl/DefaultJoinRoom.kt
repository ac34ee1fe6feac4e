// Stand-in for the join-room use case, built only by a merged factory here.
package io.element.android.features.joinroom.impl

class DefaultJoinRoom(
    client: Any,
    analyticsService: Any,
)
