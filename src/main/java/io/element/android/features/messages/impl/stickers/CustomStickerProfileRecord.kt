/*
 * Pairs a WebView profile name with its owning session and whether it awaits deletion.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity

data class CustomStickerProfileRecord(
    val name: String,
    val owner: SessionLifecycleIdentity,
    val pendingDeletion: Boolean,
)
