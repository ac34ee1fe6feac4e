package io.element.android.libraries.matrix.impl.media

/** The bytes that automatic downloads of one session spent, and those held by the auto-only entries in flight. */
internal class VideoAutoDownloadBudget {
    var consumedBytes: Long = 0L
    var reservedBytes: Long = 0L

    /** Holds the declared size of an auto-only entry, and nothing for an entry that someone else wants too. */
    fun reserveAutoBytesLocked(entry: DefaultMediaDownloads.Entry) {
        val wanted = if (entry.isAutoOnly()) entry.declaredTotal ?: 0L else 0L
        reservedBytes += wanted - entry.reservedAutoBytes
        entry.reservedAutoBytes = wanted
    }
}
