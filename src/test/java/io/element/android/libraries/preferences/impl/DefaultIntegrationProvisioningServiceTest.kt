package io.element.android.libraries.preferences.impl

import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.api.IntegrationProvisioningError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.matrix.rustcomponents.sdk.Client
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultIntegrationProvisioningServiceTest {
    private val type = "im.vector.setting.integration_provisioning"
    private val sdkClient = Client("@me:example.org").apply { isSyncing = false }
    private val service = DefaultIntegrationProvisioningService().apply {
        client = RustMatrixClient(sdkClient, CoroutineScope(Job()))
        sessionCoroutineScope = client.sessionCoroutineScope
    }

    @Test
    fun `a change is written as account data, kept until its echo arrives, and reported as a sync error when it never does`() = runBlocking {
        // Before the first sync an absent event cannot be told from an unsynced one.
        service.refresh()
        assertEquals(IntegrationProvisioningError.Sync, service.state.value.error)

        sdkClient.sync()
        assertEquals(true, service.refresh().getOrThrow())
        sdkClient.isSyncing = true
        service.setEnabled(false)
        while (service.state.value.isSaving) delay(10)
        assertEquals("""{"enabled":false}""", sdkClient.accountData(type))
        assertEquals(false, service.refresh().getOrThrow())
        assertNull(service.state.value.error)

        // The echo of the next change never arrives: the written value is shown until the wait runs out.
        sdkClient.isSyncing = false
        service.setEnabled(true)
        while (service.state.value.isSaving) delay(10)
        assertEquals(true, service.refresh().getOrThrow())
        delay(60_000)
        service.refresh()
        assertEquals(IntegrationProvisioningError.Sync, service.state.value.error)
        assertEquals(true, service.state.value.enabled)
        // The next refresh shows the synced value, so the preference can be changed again.
        assertEquals(false, service.refresh().getOrThrow())
        assertNull(service.state.value.error)
    }
}
