package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.matrix.api.media.MediaSource
import java.math.BigInteger
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Turns the bytes of one transfer into the bytes of the file: plain media pass through, an encrypted attachment
 * (AES-256-CTR, as its JSON describes it) is decrypted. CTR lets a resumed transfer decrypt from any offset.
 */
internal class InvocationCrypto private constructor(
    private val key: ByteArray?,
    private val iv: ByteArray?,
) {
    /** A decryptor positioned at byte [position] of the file; it transforms the bytes written after it in place. */
    fun at(position: Long): (ByteArray, Int) -> Unit {
        if (key == null || iv == null) return { _, _ -> }
        val counter = BigInteger(1, iv).add(BigInteger.valueOf(position / BLOCK))
        val counterBytes = counter.toByteArray().takeLast(BLOCK).toByteArray()
        val ivAt = ByteArray(BLOCK - counterBytes.size) + counterBytes
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(ivAt))
        // Skips the bytes of the block before the position.
        val skip = (position % BLOCK).toInt()
        if (skip > 0) cipher.update(ByteArray(skip))
        return { buffer, length -> cipher.update(buffer, 0, length, buffer, 0) }
    }

    companion object {
        /** Bytes of one AES block: resumes start on such a boundary. */
        const val BLOCK = 16

        val Plain = InvocationCrypto(null, null)

        fun of(source: MediaSource): InvocationCrypto {
            val json = source.json?.let { runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull() } ?: return Plain
            val k = json["key"]?.jsonObject?.get("k")?.jsonPrimitive?.content ?: return Plain
            val iv = json["iv"]?.jsonPrimitive?.content ?: return Plain
            return InvocationCrypto(
                Base64.getUrlDecoder().decode(k),
                Base64.getDecoder().decode(iv),
            )
        }
    }
}
