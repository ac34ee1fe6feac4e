// Stand-in for the maker's analytics plan: the screen names that the share view's merged lambda names.
package im.vector.app.features.analytics.plan

class MobileScreen {
    enum class ScreenName { RoomDetails, RoomMembers, RoomNotifications, RoomSettings, StartChat, User }
}
