package io.element.android.features.securityandprivacy.impl.root

/** Who may join the room. */
sealed interface SecurityAndPrivacyRoomAccess

/** Who may read the room's history. */
sealed interface SecurityAndPrivacyHistoryVisibility
