/*
 * Serializable discovery reply whose unifiedpush section falls back to a default
 * DiscoveryUnifiedPush when the key is absent.
 */
package io.element.android.libraries.pushproviders.unifiedpush.network

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveryResponse(
    var unifiedpush: DiscoveryUnifiedPush = DiscoveryUnifiedPush(),
)
