// Stand-in for the maker's analytics plan: the interaction event and the names that the room details' click lambdas record.
package im.vector.app.features.analytics.plan

data class Interaction(val name: Name) {
    enum class Name { PinnedMessageBannerCloseListButton, PinnedMessageBannerViewAllButton, PinnedMessageRoomInfoButton }
}
