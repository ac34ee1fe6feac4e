// Stands in for the matrix_sdk_base native library: RustBuffers in memory (NativeHeap), no Rust behind them.
@file:Suppress("FunctionName")

package uniffi.matrix_sdk_base

import org.matrix.rustcomponents.sdk.NativeHeap

object UniffiLib {
    fun ffi_matrix_sdk_base_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        val buf = RustBuffer.ByValue()
        buf.data = NativeHeap.alloc(size)
        buf.capacity = size
        buf.len = size
        return buf
    }

    fun ffi_matrix_sdk_base_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus) {
        NativeHeap.free(buf.data)
    }
}
