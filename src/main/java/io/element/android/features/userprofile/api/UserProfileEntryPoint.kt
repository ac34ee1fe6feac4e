/*
 * Entry point to a user's profile; its Params plugin carries the user id.
 */
package io.element.android.features.userprofile.api

import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.matrix.api.core.UserId

/** Opens a user's profile. */
interface UserProfileEntryPoint {
    data class Params(val userId: UserId) : Plugin
}
