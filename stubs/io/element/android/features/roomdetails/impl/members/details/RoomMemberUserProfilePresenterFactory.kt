// Stand-in for the room member details presenter factory, over the user profile presenter factory, built only by a merged factory here.
package io.element.android.features.roomdetails.impl.members.details

class RoomMemberUserProfilePresenterFactory(
    userProfilePresenterFactory: Any,
)
