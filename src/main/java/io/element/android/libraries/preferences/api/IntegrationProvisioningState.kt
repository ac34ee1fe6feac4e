package io.element.android.libraries.preferences.api

/** Whether integrations may be provisioned, and what the service is doing about it. `enabled` is null until read. */
data class IntegrationProvisioningState(
    val enabled: Boolean?,
    val isLoading: Boolean,
    val isSaving: Boolean,
    val error: IntegrationProvisioningError?,
)

/** Read: the account data could not be read. Sync: it is not synced yet. Save: the write failed. */
enum class IntegrationProvisioningError { Read, Sync, Save }

/** The preference cannot be told absent because the initial sync has not finished. */
class IntegrationProvisioningNotSyncedException(message: String) : IllegalStateException(message)
