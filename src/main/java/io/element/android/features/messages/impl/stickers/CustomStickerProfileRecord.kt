package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity

/**
 * Associates a named profile with the session identity that owns it.
 */
internal data class CustomStickerProfileRecord(
    val name: String,
    val owner: SessionLifecycleIdentity,
    val pendingDeletion: Boolean,
) {
    companion object {
        /** The record check that R8 merged into dev.chrisbanes.haze.Pool.validate, which holds the same lines. */
        fun validate(list: List<CustomStickerProfileRecord>) {
            // Throws IllegalArgumentException for more than 1024 records, for duplicate names, or
            // for any record whose name fails validCustomStickerProfileName.
            require(list.size <= 1024)
            require(list.map { it.name }.toMutableSet().toList().size == list.size)
            require(
                list.all { record ->
                    val owner = record.owner
                    // userId and sessionPath must each be non-blank and at most 4096 characters.
                    validCustomStickerProfileName(record.name) &&
                        !owner.userId.isBlank() && owner.userId.length <= 4096 &&
                        !owner.sessionPath.isBlank() && owner.sessionPath.length <= 4096
                }
            )
        }
    }
}
