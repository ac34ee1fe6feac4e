/*
 * Pairs a space's settings permissions with whether rooms may be managed.
 */
package io.element.android.features.space.impl.root

import io.element.android.features.space.impl.settings.SpaceSettingsPermissions

data class SpacePermissions(
    val settingsPermissions: SpaceSettingsPermissions,
    val canManageRooms: Boolean,
)
