// Stand-in for the invite-friends use case, built only by a merged factory here.
package io.element.android.features.invitepeople.impl

class DefaultInviteFriendsUseCase(
    stringProvider: Any,
    client: Any,
    buildMeta: Any,
    permalinkBuilder: Any,
)
