/*
 * Decodes UnifiedPush discovery answers with kotlinx.serialization and checks the gateway field,
 * including the empty-string default used when the field or the whole unifiedpush object is
 * absent.
 */
package io.element.android.libraries.pushproviders.unifiedpush.network

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class DiscoveryResponseTest {
    /**
     * Keys that DiscoveryResponse does not declare are skipped instead of making decoding throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `a UnifiedPush gateway answer is parsed, and a missing object or field falls back to the default`() {
        assertEquals("matrix", json.decodeFromString<DiscoveryResponse>("""{"unifiedpush":{"gateway":"matrix","version":1}}""").unifiedpush.gateway)
        // An empty unifiedpush object still decodes, with gateway left at its default.
        assertEquals("", json.decodeFromString<DiscoveryResponse>("""{"unifiedpush":{}}""").unifiedpush.gateway)
        // With no unifiedpush key at all, a default object is built, so unifiedpush.gateway is
        // still readable.
        assertEquals("", json.decodeFromString<DiscoveryResponse>("""{}""").unifiedpush.gateway)
    }
}
