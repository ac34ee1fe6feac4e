/*
 * Which knock-request actions the user may take: accept, decline or ban.
 */
package io.element.android.features.knockrequests.api

data class KnockRequestPermissions(
    val canAccept: Boolean,
    val canDecline: Boolean,
    val canBan: Boolean,
)
