package io.element.android.features.joinroom.impl

import io.element.android.features.invite.api.InviteData

/** Whether and how the user may join the room shown. */
sealed interface JoinAuthorisationStatus {
    /** The user was invited; accepting or declining acts on [inviteData]. */
    data class IsInvited(val inviteData: InviteData) : JoinAuthorisationStatus
}
