/*
 * Bundles a room's access, encryption, history visibility and optional address into one value;
 * directory visibility alone is AsyncData, so it can still be loading or failed.
 */
package io.element.android.features.securityandprivacy.impl.root

import io.element.android.libraries.architecture.AsyncData

data class SecurityAndPrivacySettings(
    val roomAccess: SecurityAndPrivacyRoomAccess,
    val isEncrypted: Boolean,
    val historyVisibility: SecurityAndPrivacyHistoryVisibility,
    val address: String?,
    val isVisibleInRoomDirectory: AsyncData<Boolean>,
)
