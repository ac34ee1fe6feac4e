/*
 * Groups the space settings permissions: the room-details edit flags, whether power levels may
 * change, and the security and privacy flags.
 */
package io.element.android.features.space.impl.settings

import io.element.android.features.roomdetailsedit.api.RoomDetailsEditPermissions
import io.element.android.features.securityandprivacy.api.SecurityAndPrivacyPermissions

data class SpaceSettingsPermissions(
    val editDetailsPermissions: RoomDetailsEditPermissions,
    val canChangePowerLevels: Boolean,
    val securityAndPrivacyPermissions: SecurityAndPrivacyPermissions,
)
