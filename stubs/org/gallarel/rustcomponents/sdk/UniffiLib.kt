// Stands in for the matrix_sdk_ffi native library: buffers and object handles in memory (NativeHeap), no Rust behind them.
@file:Suppress("FunctionName")

package org.gallarel.rustcomponents.sdk

object UniffiLib {
    val INSTANCE: UniffiLib get() = this

    @JvmStatic
    @get:JvmName("getCLEANER\$sdk_android_release")
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    fun ffi_matrix_sdk_ffi_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        val buf = RustBuffer.ByValue()
        buf.data = NativeHeap.alloc(size)
        buf.capacity = size
        buf.len = size
        return buf
    }

    fun ffi_matrix_sdk_ffi_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus) {
        NativeHeap.free(buf.data)
    }

    fun uniffi_matrix_sdk_ffi_fn_clone_taskhandle(handle: Long, status: UniffiRustCallStatus): Long =
        NativeHeap.clone(handle, "TaskHandle")

    fun uniffi_matrix_sdk_ffi_fn_free_taskhandle(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    /** The task's state is the abort action that cancelling runs. */
    fun uniffi_matrix_sdk_ffi_fn_method_taskhandle_cancel(handle: Long, status: UniffiRustCallStatus) {
        NativeHeap.call(handle, "TaskHandle") { (it.state as? Runnable)?.run() }
    }

    fun uniffi_matrix_sdk_ffi_fn_free_sqlitestorebuilder(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_threadsummary(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_timelineevent(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_clientbuilder(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_homeserverlogindetails(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_inreplytodetails(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
    fun uniffi_matrix_sdk_ffi_fn_free_lazytimelineitemprovider(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)
}
