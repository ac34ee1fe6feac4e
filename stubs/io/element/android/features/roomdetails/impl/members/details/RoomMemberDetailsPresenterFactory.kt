// Stand-in for the room member details presenter factory, built only by a merged factory here.
package io.element.android.features.roomdetails.impl.members.details

class RoomMemberDetailsPresenterFactory(
    room: Any,
    userProfilePresenterFactory: Any,
    encryptionService: Any,
    clipboardHelper: Any,
)
