/*
 * The positions file format and its names. A positions file holds one line per resume key,
 * "key<TAB>positionMillis", oldest first. Each account has one file, named after a hash of its
 * user id: session_<hash>.positions, with the owner file session_<hash>.owner beside it and, while
 * an erase is owed, the marker .erasing_<hash>.
 */
package io.element.android.libraries.playbackposition.impl

import java.io.File
import java.security.MessageDigest

private val ACCOUNT_FILE_NAME = Regex("""(?:session_([0-9a-f]{64})\.(?:positions|positions\.tmp|owner)|\.erasing_([0-9a-f]{64}))""")

/** A key can be stored when it is not empty and holds no whitespace or control characters, which the line format reserves. */
fun isResumeKey(key: String): Boolean = key.isNotEmpty() && key.length <= 1024 && key.none { it.isWhitespace() || it.isISOControl() }

/**
 * Reads the lines of a positions file in order; a later line for the same key wins and moves the
 * key to the newest end. Lines that are not "key<TAB>non-negative number" are skipped.
 */
fun parsePositions(text: String): LinkedHashMap<String, Long> {
    val positions = LinkedHashMap<String, Long>()
    for (line in text.lineSequence()) {
        val tab = line.indexOf('\t')
        if (tab < 0) continue
        val key = line.substring(0, tab)
        val position = line.substring(tab + 1).toLongOrNull() ?: continue
        if (!isResumeKey(key) || position < 0) continue
        positions.remove(key)
        positions[key] = position
    }
    return positions
}

/** The lowercase hex SHA-256 of a user id, used in file names so no user id appears on disk. */
fun hashedForFileName(value: String): String =
    MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

@JvmName("hashedForFileNameOf")
fun String.hashedForFileName(): String = hashedForFileName(this)

/** The account hash named by a file of the positions directory, or null for any other name. */
fun positionFileAccountHash(name: String): String? =
    ACCOUNT_FILE_NAME.matchEntire(name)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }

@JvmName("positionFileAccountHashOf")
fun String.positionFileAccountHash(): String? = positionFileAccountHash(this)

/** The file that names the login (its session path) whose positions [file] holds. */
fun ownerFileFor(file: File): File = File(file.parentFile, file.name.removeSuffix(".positions") + ".owner")
