// Stand-in for the join-room presenter, which only merged factories build or pass on here.
package io.element.android.features.joinroom.impl

/**
 * Untyped fields only, without the app presenter's present() that yields the join-room state.
 */
class JoinRoomPresenter(@JvmField val classId: Int) {
    @JvmField var matrixClient: Any? = null
    @JvmField var roomId: Any? = null
    @JvmField var roomIdOrAlias: Any? = null
    @JvmField var roomDescription: Any? = null
    @JvmField var serverNames: Any? = null
    @JvmField var acceptDeclineInvitePresenter: Any? = null
    @JvmField var trigger: Any? = null
    @JvmField var joinRoom: Any? = null
    @JvmField var knockRoom: Any? = null
    @JvmField var cancelKnockRoom: Any? = null
    @JvmField var forgetRoom: Any? = null
    @JvmField var buildMeta: Any? = null
    @JvmField var seenInvitesStore: Any? = null
    @JvmField var spaceList: Any? = null
}
