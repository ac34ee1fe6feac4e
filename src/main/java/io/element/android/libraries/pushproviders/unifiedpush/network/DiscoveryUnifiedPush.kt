/*
 * Serializable holder for a gateway string, which takes its default value whenever the parsed
 * input omits that key.
 */
package io.element.android.libraries.pushproviders.unifiedpush.network

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveryUnifiedPush(
    var gateway: String = "",
)
