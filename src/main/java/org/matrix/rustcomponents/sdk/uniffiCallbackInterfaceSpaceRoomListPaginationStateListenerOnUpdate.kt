/*
 * Delivers space room list pagination-state changes from Rust to the Kotlin listener registered
 * under the handle. The state arrives as a uniffi.matrix_sdk_ui RustBuffer and is lifted with that
 * package's converter, whereas the error buffer produced on failure is allocated with this
 * package's RustBuffer.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import uniffi.matrix_sdk_ui.FfiConverterTypeSpaceRoomListPaginationState

internal object uniffiCallbackInterfaceSpaceRoomListPaginationStateListener {
    internal object onUpdate :
        UniffiCallbackInterfaceSpaceRoomListPaginationStateListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `paginationState`: uniffi.matrix_sdk_ui.RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpaceRoomListPaginationStateListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterTypeSpaceRoomListPaginationState.lift(paginationState),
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
                // With REPORT, encode throws on malformed input rather than replacing it, so the
                // message is either encoded exactly or not written at all.
                encoder.onMalformedInput(CodingErrorAction.REPORT)
                val byteBuf = encoder.encode(CharBuffer.wrap(message))
                val errorBuf = RustBuffer.alloc(byteBuf.limit().toULong())
                errorBuf.asByteBuffer()!!.put(byteBuf)
                uniffiCallStatus.error_buf = errorBuf
            }
        }
    }
}
