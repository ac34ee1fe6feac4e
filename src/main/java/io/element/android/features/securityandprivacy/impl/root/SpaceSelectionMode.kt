/*
 * Models picking a single space by id; its SpaceRoom starts null, and because both fields are var,
 * changing them later also changes equals and hashCode.
 */
package io.element.android.features.securityandprivacy.impl.root

import io.element.android.libraries.matrix.api.spaces.SpaceRoom

sealed interface SpaceSelectionMode {
    data class Single(
        var spaceId: String,
        var spaceRoom: SpaceRoom? = null,
    ) : SpaceSelectionMode
}
