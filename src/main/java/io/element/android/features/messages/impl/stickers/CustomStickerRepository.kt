package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.DefaultIntegrationProvisioningService

/** The session's custom sticker source: the account's integration-provisioning setting decides whether it is offered. */
class CustomStickerRepository(
    val client: RustMatrixClient,
    val integrationProvisioningService: DefaultIntegrationProvisioningService,
    val dispatchers: CoroutineDispatchers,
)
