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

    /** Clone and free of the objects the bindings hold only as handles (KnockRequestActions, SyncService ...). */
    fun uniffiClone(kind: String, handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, kind)

    fun uniffiFree(kind: String, handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    fun uniffi_matrix_sdk_ffi_fn_clone_homeserverlogindetails(handle: Long, status: UniffiRustCallStatus): Long =
        NativeHeap.clone(handle, "HomeserverLoginDetails")

    /** The details' state is the homeserver URL and the login kinds it supports. */
    class LoginDetails(val url: String, val oauth: Boolean, val password: Boolean, val sso: Boolean)

    private fun details(handle: Long) = NativeHeap.call(handle, "HomeserverLoginDetails") { it.state as LoginDetails }

    private fun bool(value: Boolean): Byte = if (value) 1 else 0

    fun uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_url(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        FfiConverterString.lower(details(handle).url)

    fun uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_oauth_login(handle: Long, status: UniffiRustCallStatus): Byte = bool(details(handle).oauth)

    fun uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_password_login(handle: Long, status: UniffiRustCallStatus): Byte = bool(details(handle).password)

    fun uniffi_matrix_sdk_ffi_fn_method_homeserverlogindetails_supports_sso_login(handle: Long, status: UniffiRustCallStatus): Byte = bool(details(handle).sso)

    /** A store builder's state is its settings; each setter makes a new builder with one more. */
    private fun withSetting(handle: Long, name: String, value: RustBuffer.ByValue): Long {
        val bytes = value.asByteBuffer()!!.let { ByteArray(it.remaining()).also { b -> it.get(b) } }
        NativeHeap.free(value.data)
        val settings = NativeHeap.call(handle, "SqliteStoreBuilder") { it.state as Map<*, *> }
        return NativeHeap.create("SqliteStoreBuilder", settings + (name to bytes))
    }

    /** Creates a store builder with no settings. */
    fun newSqliteStoreBuilder(): Long = NativeHeap.create("SqliteStoreBuilder", emptyMap<String, ByteArray>())

    /** The lowered value of one setting of a store builder (given a cloned handle), or null when it is not set. */
    fun sqliteStoreSetting(handle: Long, name: String): ByteArray? =
        (NativeHeap.call(handle, "SqliteStoreBuilder") { it.state as Map<*, *> })[name] as ByteArray?

    fun uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder(handle: Long, status: UniffiRustCallStatus): Long =
        NativeHeap.clone(handle, "SqliteStoreBuilder")

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_passphrase(handle: Long, passphrase: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        withSetting(handle, "passphrase", passphrase)

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key(handle: Long, key: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        withSetting(handle, "key", key)

    fun uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit(handle: Long, limit: RustBuffer.ByValue, status: UniffiRustCallStatus): Long =
        withSetting(handle, "journal_size_limit", limit)
}
