/*
 * Hands space room list changes from Rust to the Kotlin listener registered under the handle. The
 * rooms buffer is lifted through the converter's INSTANCE into a list, cast to
 * List<SpaceListUpdate> and passed to onUpdate. An Exception from lifting or from the listener is
 * returned through the call status with a UTF-8 stack trace.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSpaceRoomListEntriesListener {
    internal object onUpdate :
        UniffiCallbackInterfaceSpaceRoomListEntriesListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            rooms: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpaceRoomListEntriesListener.handleMap.get(uniffiHandle)
            // Because generic types are erased, the cast checks only that the result is a List,
            // and its elements are not checked here.
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterSequenceTypeSpaceListUpdate.INSTANCE.lift(rooms) as List<SpaceListUpdate>,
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
