/*
 * Holds, as one value, the permission flags and groups the room details presenter uses: inviting,
 * editing details, knock requests, security and privacy, and power levels.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.features.knockrequests.api.KnockRequestPermissions
import io.element.android.features.roomdetailsedit.api.RoomDetailsEditPermissions
import io.element.android.features.securityandprivacy.api.SecurityAndPrivacyPermissions

class RoomDetailsPresenter {
    data class Permissions(
        val canInvite: Boolean,
        val editDetailsPermissions: RoomDetailsEditPermissions,
        val knockRequestPermissions: KnockRequestPermissions,
        val securityAndPrivacyPermissions: SecurityAndPrivacyPermissions,
        val canChangePowerLevels: Boolean,
    )
}
