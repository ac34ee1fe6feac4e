package io.element.android.libraries.playbackposition.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Brings one account's positions file to a known state: before a login's store reads it
 * ([prepare]) and when the account's positions are erased ([erase]).
 *
 * An erase writes the [erasingFile] marker first and removes it last, so an erase cut short by a
 * killed process is finished by the next start. The marker is removed, and an owner recorded,
 * only through the commit callback, which refuses once a newer erase has been armed.
 */
class PositionFileRecovery(
    private val file: File,
    private val fileOperations: DefaultPositionFileOperations,
    private val directory: File,
    private val ownerFile: File,
    private val erasingFile: File,
) {
    /**
     * Persists the intent of an erase that is about to run, so a process killed before it
     * completes finishes it at the next start. Nothing is written once the files are gone.
     */
    fun arm() {
        try {
            if (file.exists() || ownerFile.exists()) fileOperations.writeText(erasingFile, "")
        } catch (e: IOException) {
            Timber.w(e, "Playback positions: cannot mark the erase in $directory")
        }
    }

    /**
     * Makes the file ready for the login [incarnation]. The positions are erased when an erase is
     * owed ([needsErase] or a leftover marker), or when they belong to another
     * login while some login of this account was retired. Returns false when the file could not
     * be made ready or the commit was refused.
     */
    suspend fun prepare(
        incarnation: String,
        needsErase: Boolean,
        hasRetired: Boolean,
        commit: ((() -> Boolean) -> Boolean),
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val owner = fileOperations.readText(ownerFile)
            val erase = needsErase || erasingFile.exists() || (hasRetired && owner != null && owner != incarnation)
            if (erase) {
                fileOperations.writeText(erasingFile, "")
                deletePositions()
            }
            commit {
                if (owner != incarnation || erase) fileOperations.writeText(ownerFile, incarnation)
                fileOperations.delete(erasingFile)
                true
            }
        } catch (e: IOException) {
            Timber.w(e, "Playback positions: cannot prepare the positions file in $directory")
            false
        }
    }

    /** Erases the account's positions and owner; returns true when everything is gone. */
    suspend fun erase(commit: ((() -> Boolean) -> Boolean)): Boolean = withContext(Dispatchers.IO) {
        try {
            fileOperations.writeText(erasingFile, "")
            deletePositions()
            fileOperations.delete(ownerFile)
            // A refused commit leaves the marker to the newer erase.
            commit {
                fileOperations.delete(erasingFile)
                true
            }
            true
        } catch (e: IOException) {
            Timber.w(e, "Playback positions: cannot erase the positions file in $directory; the next start retries")
            false
        }
    }

    private fun deletePositions() {
        fileOperations.delete(File(file.path + ".tmp"))
        fileOperations.delete(file)
    }
}
