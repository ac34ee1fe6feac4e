/*
 * Forwards the userId of the stored UserProfileState to onUserClick when invoked; both classId
 * branches do the same, and both properties must be set first.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.matrix.api.core.UserId

class RoomDetailsViewKtLambda17(val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> onUserClick(state.userId)
            else -> onUserClick(state.userId)
        }
    }
    lateinit var state: UserProfileState
    lateinit var onUserClick: (UserId) -> Unit
}
