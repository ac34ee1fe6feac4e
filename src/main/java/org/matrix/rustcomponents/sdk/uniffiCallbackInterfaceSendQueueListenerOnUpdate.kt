/*
 * Forwards send-queue updates from Rust to the Kotlin listener stored under the given handle. The
 * update buffer is lifted by the RoomSendQueueUpdate converter before onUpdate runs. A failure in
 * either step comes back to Rust through the call status rather than as a thrown exception.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSendQueueListener {
    internal object onUpdate :
        UniffiCallbackInterfaceSendQueueListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            update: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSendQueueListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterTypeRoomSendQueueUpdate.lift(update),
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
                val errorBuf = RustBuffer.alloc(byteBuf.limit().toULong())
                // put copies from the encoded buffer's position to its limit, which fills the
                // newly allocated Rust buffer exactly.
                errorBuf.asByteBuffer()!!.put(byteBuf)
                uniffiCallStatus.error_buf = errorBuf
            }
        }
    }
}
