package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File
import java.security.MessageDigest

/** The cache key of a media: the hex SHA-256 of its URL, safe as a file name and free of dots. */
internal fun mediaCacheIdentity(source: MediaSource): String =
    MessageDigest.getInstance("SHA-256")
        .digest(source.url.toByteArray())
        .joinToString("") { "%02x".format(it) }

internal fun Long.saturatingPlus(other: Long): Long = saturatingPlus(this, other)

/** Marks [file] as used now, so a cache trim sees it as recent. */
internal fun refreshLastAccess(file: File): Boolean = file.setLastModified(System.currentTimeMillis())

/** Renames the part [file] of [identity] so its name carries [total], and indexes the new file; null when it fails. */
internal fun MutableMap<String, File>.renamePart(file: File, identity: String, total: Long): File? {
    val renamed = File(file.parentFile, MediaCacheGuard.partName(identity, total))
    if (renamed != file && !file.renameTo(renamed)) return null
    this[identity] = renamed
    return renamed
}
