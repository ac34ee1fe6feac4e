/*
 * Holds the mutable facts about one download's part file: its path, open handle, source URL,
 * totals and retry counters. The transfer code reads and updates these fields directly. discard,
 * learnTotal and close keep the handle, the file name and the announced facts in step, and every
 * change to which part exists is pushed out through onPartFactsChanged.
 */
package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaCacheGuard
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import timber.log.Timber

internal class InvocationPart(
    var onPartFactsChanged: (File?, Boolean) -> Unit,
) {
    var url16: String? = null
    var nameTotal: Long? = null
    var file: File? = null
    var handle: RandomAccessFile? = null
    var validatedTotal: Long? = null
    var createdHere = true
    var rangeless = false
    var restartsUsed = 0
    var untouchedPartOnDisk = false
    var continuations = 0

    /**
     * The second argument is true when a file is held or an untouched part is known to be on disk,
     * so after discard the callback receives null and false.
     */
    fun announcePartFacts() {
        val file = this.file
        // Only a part this invocation created is reported as its own.
        val createdFile = if (createdHere) file else null
        onPartFactsChanged(createdFile, file != null || untouchedPartOnDisk)
    }

    fun requireFile(): File {
        return file ?: error("The transfer has no part yet")
    }

    /**
     * The handle is closed before the guard discards the part, and then every fact tied to that
     * file is cleared.
     */
    suspend fun discard(guard: MediaCacheGuard, identity: String) {
        val file = this.file ?: return
        close()
        (guard as DefaultMediaCacheGuard).discardPart(identity, file)
        this.file = null
        url16 = null
        nameTotal = null
        validatedTotal = null
        createdHere = false
        untouchedPartOnDisk = false
        announcePartFacts()
    }

    suspend fun learnTotal(guard: MediaCacheGuard, identity: String, total: Long) {
        val file = requireFile()
        validatedTotal = total
        if (nameTotal == total) {
            return
        }
        close()
        // Renames the part so its name carries the total that has now been learned.
        val renamed = (guard as DefaultMediaCacheGuard).withPartIndex { index ->
            index.renamePart(file, identity, total)
        }
        // When renaming fails, the old file and name total stay, but the handle is still reopened
        // on the current file.
        if (renamed != null) {
            this.file = renamed
            nameTotal = total
            announcePartFacts()
        }
        handle = openPart(requireFile())
    }

    @Throws(IOException::class)
    fun resumeFrom(pieceLength: Int): ResumePoint? {
        if (!rangeless) {
            val url = url16
            val handle = this.handle
            if (url != null && handle != null) {
                val size = handle.channel.size()
                // Only whole pieces are kept; a trailing partial piece is cut off.
                val aligned = size - size % pieceLength
                if (aligned != 0L) {
                    if (aligned != size) {
                        handle.channel.truncate(aligned)
                    }
                    return ResumePoint(aligned, url, nameTotal ?: validatedTotal, false)
                }
            }
        }
        return null
    }

    /**
     * Returns true for the first two calls, each of which is counted, and false after that.
     */
    fun spendContinuation(): Boolean {
        val spent = continuations < 2
        if (spent) {
            continuations++
        }
        return spent
    }

    fun close() {
        val handle = this.handle ?: return
        // The field is cleared first, so a close that throws still leaves no handle and a repeated
        // call returns at once.
        this.handle = null
        try {
            handle.close()
        } catch (e: IOException) {
            Timber.w(e, "Could not close the file a media download was writing to")
        }
    }
}
