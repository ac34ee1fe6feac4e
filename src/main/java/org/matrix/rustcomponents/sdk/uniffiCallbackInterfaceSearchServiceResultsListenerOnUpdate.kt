/*
 * Passes batches of search result updates from Rust to the Kotlin listener registered under the
 * handle. The buffer is lifted as a sequence, so onUpdate receives one list per callback. Any
 * Exception on that path sets the call status and an error buffer instead of propagating.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSearchServiceResultsListener {
    internal object onUpdate :
        UniffiCallbackInterfaceSearchServiceResultsListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `updates`: RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSearchServiceResultsListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterSequenceTypeSearchServiceResultsUpdate.lift(updates),
                )
            }
            try {
                makeCall()
            } catch (e: Exception) {
                val message = try {
                    e.stackTraceToString()
                } catch (t: Throwable) {
                    ""
                }
                // Unexpected error; the stack trace goes back to Rust as the error buffer
                uniffiCallStatus.code = 2
                val encoder = Charsets.UTF_8.newEncoder()
                encoder.onMalformedInput(CodingErrorAction.REPORT)
                val byteBuf = encoder.encode(CharBuffer.wrap(message))
                // The buffer is sized to the encoded byte count, not the character count: a
                // 50-character trace containing one two-byte character allocates 51 bytes.
                val errorBuf = RustBuffer.alloc(byteBuf.limit().toULong())
                errorBuf.asByteBuffer()!!.put(byteBuf)
                uniffiCallStatus.error_buf = errorBuf
            }
        }
    }
}
