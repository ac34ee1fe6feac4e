/*
 * Forwards sync-indicator updates from Rust to a Kotlin listener: the handle selects the listener
 * from the converter's handle map, and the buffer is lifted to a Kotlin value and handed to
 * onUpdate. An Exception thrown on that path is written back into the call status as a code and a
 * UTF-8 stack trace.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceRoomListServiceSyncIndicatorListener {
    internal object onUpdate :
        UniffiCallbackInterfaceRoomListServiceSyncIndicatorListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `syncIndicator`: RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeRoomListServiceSyncIndicatorListener.handleMap.get(uniffiHandle)
            // Putting the call in a lambda keeps the lift inside the try, so a malformed buffer is
            // reported the same way as a listener failure.
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterTypeRoomListServiceSyncIndicator.lift(syncIndicator),
                )
            }
            // Only Exception subclasses are caught here, so an Error from the listener is not
            // converted into the call status.
            try {
                makeCall()
            } catch (e: Exception) {
                // If building the stack trace itself throws, an empty message is sent, and an
                // error buffer of zero bytes still reaches Rust.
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
