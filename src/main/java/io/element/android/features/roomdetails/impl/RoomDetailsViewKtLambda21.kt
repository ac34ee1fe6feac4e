/*
 * Redraws a pinned-messages row (classId 0) or a knock-requests row (any other) from the stored
 * count and onClick, passing fixed flags through updateChangedFlags(1) and ignoring the incoming
 * force value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags

class RoomDetailsViewKtLambda21(val classId: Int) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, force: Int) {
        when (classId) {
            0 -> PinnedMessagesItem(count, onClick, composer, updateChangedFlags(1))
            else -> KnockRequestsItem(count, onClick, composer, updateChangedFlags(1))
        }
    }
    var count: Int? = null
    lateinit var onClick: () -> Unit
}
