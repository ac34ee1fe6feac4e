/*
 * Reports a send-queue error to the Kotlin listener found by handle. It takes two buffers: the
 * room id is copied out as a UTF-8 string and its Rust buffer is freed here, while the error
 * buffer goes to the ClientError converter before onError runs. Exceptions on this path return
 * through the call status.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSendQueueRoomErrorListener {
    internal object onError :
        UniffiCallbackInterfaceSendQueueRoomErrorListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            error: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSendQueueRoomErrorListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                // Read the room id as UTF-8 and release the Rust buffer
                val roomIdString = try {
                    // The array length comes from the buffer's len, so a 12-byte id yields a
                    // 12-character string when all its bytes are ASCII.
                    val byteArr = ByteArray(roomId.len.toInt())
                    roomId.asByteBuffer()!!.get(byteArr)
                    byteArr.toString(Charsets.UTF_8)
                } finally {
                    // This runs even if the copy throws, so the room id buffer is released on
                    // every path.
                    RustBuffer.free(roomId)
                }
                uniffiObj.onError(
                    roomIdString,
                    FfiConverterTypeClientError.lift(error),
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
                errorBuf.asByteBuffer()!!.put(byteBuf)
                uniffiCallStatus.error_buf = errorBuf
            }
        }
    }
}
