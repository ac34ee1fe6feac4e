// Stand-in for the room-list presenter, which only merged factories build or pass on here.
package io.element.android.features.home.impl.roomlist

/**
 * Only holds sixteen nullable fields, each null until set; it declares no methods and composes no
 * state.
 */
class RoomListPresenter {
    @JvmField var client: Any? = null
    @JvmField var leaveRoomPresenter: Any? = null
    @JvmField var roomListDataSource: Any? = null
    @JvmField var filtersPresenter: Any? = null
    @JvmField var searchPresenter: Any? = null
    @JvmField var analyticsService: Any? = null
    @JvmField var acceptDeclineInvitePresenter: Any? = null
    @JvmField var fullScreenIntentPermissionsPresenter: Any? = null
    @JvmField var batteryOptimizationPresenter: Any? = null
    @JvmField var markRoomAsRead: Any? = null
    @JvmField var seenInvitesStore: Any? = null
    @JvmField var announcementService: Any? = null
    @JvmField var spaceFiltersPresenter: Any? = null
    @JvmField var globalSearchPresenter: Any? = null
    @JvmField var featureFlagService: Any? = null
    @JvmField var encryptionService: Any? = null
}
