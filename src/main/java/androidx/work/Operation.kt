package androidx.work

import java.security.MessageDigest

/**
 * The SHA-256 digest of this string's UTF-8 bytes as lowercase hex: 64 characters whatever the string
 * holds, so it can name a file.
 */
fun String.hash(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }
