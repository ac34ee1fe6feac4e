/*
 * Delivers search pagination-state changes from Rust to a Kotlin listener found by handle, lifting
 * the state with the converter imported from uniffi.matrix_sdk_ui. The incoming buffer has that
 * package's RustBuffer type, while the error buffer built on failure uses this package's
 * RustBuffer.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import uniffi.matrix_sdk_ui.FfiConverterTypeSearchServicePaginationState

internal object uniffiCallbackInterfaceSearchServicePaginationStateListener {
    internal object onUpdate :
        UniffiCallbackInterfaceSearchServicePaginationStateListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `paginationState`: uniffi.matrix_sdk_ui.RustBuffer.ByValue,
            `uniffiOutReturn`: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSearchServicePaginationStateListener.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onUpdate(
                    FfiConverterTypeSearchServicePaginationState.lift(paginationState),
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
