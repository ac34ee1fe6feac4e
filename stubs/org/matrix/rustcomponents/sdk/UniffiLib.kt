// Stands in for the matrix_sdk_ffi native library: buffers and object handles in memory (NativeHeap), no Rust behind them.
@file:Suppress("FunctionName")

package org.matrix.rustcomponents.sdk

object UniffiLib {
    /**
     * Returns this object, so calls made through UniffiLib.INSTANCE run the in-memory functions
     * below instead of a loaded native library.
     */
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
        // Runs the stored Runnable on every call and ignores status. A TaskHandle whose state is
        // not a Runnable cancels as a no-op, where the real library aborts a running task.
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

    /** Copies out the bytes of a lowered value and frees its buffer, as the native side takes it over. */
    private fun take(data: com.sun.jna.Pointer?, len: Long): ByteArray {
        val bytes = data?.getByteArray(0, len.toInt()) ?: ByteArray(0)
        NativeHeap.free(data)
        return bytes
    }

    private fun take(value: RustBuffer.ByValue) = take(value.data, value.len)

    /** A builder's state is its settings; each setter makes a new builder of [kind] with one more. */
    private fun withSetting(handle: Long, name: String, value: Any, kind: String = "SqliteStoreBuilder"): Long {
        val settings = NativeHeap.call(handle, kind) { it.state as Map<*, *> }
        return NativeHeap.create(kind, settings + (name to value))
    }

    /**
     * The lowered bytes are stored unparsed, so no setting is checked here; for build, only the
     * presence of a homeserver setting matters.
     */
    private fun withSetting(handle: Long, name: String, value: RustBuffer.ByValue): Long = withSetting(handle, name, take(value))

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

    /** Creates a client builder with no settings. */
    fun newClientBuilder(): Long = NativeHeap.create(CLIENT_BUILDER, emptyMap<String, Any>())

    /** One setting of a client builder (given a cloned handle): lowered bytes, a flag byte or a handle; null when not set. */
    fun clientBuilderSetting(handle: Long, name: String): Any? =
        (NativeHeap.call(handle, CLIENT_BUILDER) { it.state as Map<*, *> })[name]

    private const val CLIENT_BUILDER = "ClientBuilder"

    private fun builderWith(handle: Long, name: String, value: Any) = withSetting(handle, name, value, CLIENT_BUILDER)

    private fun builderWith(handle: Long, name: String, value: RustBuffer.ByValue) = builderWith(handle, name, take(value))

    fun uniffi_matrix_sdk_ffi_fn_clone_clientbuilder(handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, CLIENT_BUILDER)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_auto_enable_backups(handle: Long, value: Byte, status: UniffiRustCallStatus) =
        builderWith(handle, "auto_enable_backups", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_auto_enable_cross_signing(handle: Long, value: Byte, status: UniffiRustCallStatus) =
        builderWith(handle, "auto_enable_cross_signing", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_cross_process_lock_config(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "cross_process_lock_config", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_decryption_settings(handle: Long, value: uniffi.matrix_sdk_crypto.RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "decryption_settings", take(value.data, value.len))

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_dm_room_definition(handle: Long, value: uniffi.matrix_sdk_base.RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "dm_room_definition", take(value.data, value.len))

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_enable_share_history_on_invite(handle: Long, value: Byte, status: UniffiRustCallStatus) =
        builderWith(handle, "enable_share_history_on_invite", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_homeserver_url(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "homeserver_url", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_in_memory_store(handle: Long, status: UniffiRustCallStatus) =
        builderWith(handle, "in_memory_store", 1.toByte())

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_proxy(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "proxy", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_request_config(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "request_config", value)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_room_key_recipient_strategy(handle: Long, value: uniffi.matrix_sdk_crypto.RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "room_key_recipient_strategy", take(value.data, value.len))

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_server_name_or_homeserver_url(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "server_name_or_homeserver_url", value)

    /** The delegate's callback handle is kept. */
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_set_session_delegate(handle: Long, delegate: Long, status: UniffiRustCallStatus) =
        builderWith(handle, "session_delegate", delegate)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_sliding_sync_version_builder(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "sliding_sync_version_builder", value)

    /** The store builder's handle is kept, with the reference the call hands over. */
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_sqlite_store(handle: Long, store: Long, status: UniffiRustCallStatus) =
        builderWith(handle, "sqlite_store", store)

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_threads_enabled(handle: Long, enabled: Byte, threadSubscriptions: Byte, status: UniffiRustCallStatus) =
        builderWith(handle, "threads_enabled", byteArrayOf(enabled, threadSubscriptions))

    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_user_agent(handle: Long, value: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "user_agent", value)

    /**
     * Stores the path's bytes directly followed by the passphrase's, so a 5-byte path and a 3-byte
     * passphrase come back from clientBuilderSetting as one 8-byte array.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_with_search_index_store(handle: Long, path: RustBuffer.ByValue, passphrase: RustBuffer.ByValue, status: UniffiRustCallStatus) =
        builderWith(handle, "search_index_store", take(path) + take(passphrase))

    /**
     * Starts a build; its future completes with a client, or with a build error when the builder names no
     * homeserver. A built client has no user signed in yet (its user ID is empty).
     */
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_build(handle: Long): Long {
        // The settings are read when build is called. On the error path the work sets status code
        // 1 with a lowered message string, where the real library reports a ClientBuildError.
        // Nothing is contacted over the network.
        val settings = NativeHeap.call(handle, CLIENT_BUILDER) { it.state as Map<*, *> }
        return newFuture { status ->
            if ("homeserver_url" in settings || "server_name_or_homeserver_url" in settings) {
                NativeHeap.create("Client", Client(""))
            } else {
                status.code = 1
                status.error_buf = FfiConverterString.lower("no homeserver URL or server name set")
                0L
            }
        }
    }

    /** A future's state is its work, run when the binding completes it; futures are ready when first polled. */
    fun newFuture(work: (UniffiRustCallStatus) -> Any?): Long = NativeHeap.create(RUST_FUTURE, work)

    private const val RUST_FUTURE = "RustFuture"

    /**
     * Always reports ready (poll code 0) on the first poll, although the work has not run yet. The
     * work runs only when a complete function calls it, on the completing thread, so completing
     * twice runs it twice.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_u64(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) {
        NativeHeap.state(future, RUST_FUTURE)
        callback.callback(data, 0)
    }

    @Suppress("UNCHECKED_CAST")
    fun ffi_matrix_sdk_ffi_rust_future_complete_u64(future: Long, status: UniffiRustCallStatus): Long =
        (NativeHeap.state(future, RUST_FUTURE) as (UniffiRustCallStatus) -> Any?)(status) as Long

    fun ffi_matrix_sdk_ffi_rust_future_free_u64(future: Long) = NativeHeap.release(future)

    /** The two-argument polls (SpaceRoomList.kt): the callback is the poll's own, so it is called with no data. */
    fun ffi_matrix_sdk_ffi_rust_future_poll_u64(future: Long, callback: UniffiRustFutureContinuationCallback) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, 0L)

    fun ffi_matrix_sdk_ffi_rust_future_poll_void(future: Long, callback: UniffiRustFutureContinuationCallback) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, 0L)

    @Suppress("UNCHECKED_CAST")
    fun ffi_matrix_sdk_ffi_rust_future_complete_void(future: Long, status: UniffiRustCallStatus) {
        (NativeHeap.state(future, RUST_FUTURE) as (UniffiRustCallStatus) -> Any?)(status)
    }

    fun ffi_matrix_sdk_ffi_rust_future_free_void(future: Long) = NativeHeap.release(future)

    // sdk16: objects whose state is the values their getters return, by getter name (tests create them with
    // NativeHeap.create(kind, mapOf(...)), as the Rust side hands them out).
    private fun field(handle: Long, kind: String, name: String): Any? = NativeHeap.call(handle, kind) { (it.state as Map<*, *>)[name] }

    fun uniffi_matrix_sdk_ffi_fn_clone_threadsummary(handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, "ThreadSummary")

    fun uniffi_matrix_sdk_ffi_fn_method_threadsummary_latest_event(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeEmbeddedEventDetails.lower(field(handle, "ThreadSummary", "latest_event") as EmbeddedEventDetails)

    fun uniffi_matrix_sdk_ffi_fn_method_threadsummary_num_replies(handle: Long, status: UniffiRustCallStatus): Long =
        field(handle, "ThreadSummary", "num_replies") as Long

    fun uniffi_matrix_sdk_ffi_fn_clone_inreplytodetails(handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, "InReplyToDetails")

    fun uniffi_matrix_sdk_ffi_fn_method_inreplytodetails_event(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeEmbeddedEventDetails.lower(field(handle, "InReplyToDetails", "event") as EmbeddedEventDetails)

    fun uniffi_matrix_sdk_ffi_fn_method_inreplytodetails_event_id(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterString.lower(field(handle, "InReplyToDetails", "event_id") as String)

    fun uniffi_matrix_sdk_ffi_fn_clone_lazytimelineitemprovider(handle: Long, status: UniffiRustCallStatus): Long =
        NativeHeap.clone(handle, "LazyTimelineItemProvider")

    fun uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_debug_info(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeEventTimelineItemDebugInfo.lower(field(handle, "LazyTimelineItemProvider", "debug_info") as EventTimelineItemDebugInfo)

    fun uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_get_send_handle(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterOptionalTypeSendHandle.lower(field(handle, "LazyTimelineItemProvider", "send_handle") as SendHandle?)

    fun uniffi_matrix_sdk_ffi_fn_method_lazytimelineitemprovider_get_shields(handle: Long, strict: Byte, status: UniffiRustCallStatus) =
        FfiConverterTypeShieldState.lower(field(handle, "LazyTimelineItemProvider", "shields") as ShieldState)

    // sdk16: the remaining future kinds (i8, rust_buffer, pointer, void with three arguments); each completes with its work's result.
    @Suppress("UNCHECKED_CAST")
    private fun complete(future: Long, status: UniffiRustCallStatus): Any? =
        (NativeHeap.state(future, RUST_FUTURE) as (UniffiRustCallStatus) -> Any?)(status)

    fun ffi_matrix_sdk_ffi_rust_future_poll_void(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, data)

    fun ffi_matrix_sdk_ffi_rust_future_poll_i8(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, data)

    fun ffi_matrix_sdk_ffi_rust_future_complete_i8(future: Long, status: UniffiRustCallStatus): Byte = complete(future, status) as Byte

    fun ffi_matrix_sdk_ffi_rust_future_free_i8(future: Long) = NativeHeap.release(future)

    fun ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, data)

    fun ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future: Long, status: UniffiRustCallStatus): RustBuffer.ByValue =
        complete(future, status) as RustBuffer.ByValue

    fun ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future: Long) = NativeHeap.release(future)

    fun ffi_matrix_sdk_ffi_rust_future_poll_pointer(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, data)

    fun ffi_matrix_sdk_ffi_rust_future_complete_pointer(future: Long, status: UniffiRustCallStatus): Long = complete(future, status) as Long

    fun ffi_matrix_sdk_ffi_rust_future_free_pointer(future: Long) = NativeHeap.release(future)

    // sdk16: the encryption object; its state is a map of what its getters report, by native method name.
    private const val ENCRYPTION = "Encryption"

    private fun encryption(handle: Long) = NativeHeap.call(handle, ENCRYPTION) { it.state as MutableMap<String, Any?> }

    /** A call whose future completes with the lowered value its state holds under [name]. */
    private fun report(handle: Long, name: String, lower: (Any?) -> Any?): Long {
        // The value is looked up when the future completes, not when the call is made, so the
        // caller sees any state change made in between.
        val state = encryption(handle)
        return newFuture { lower(state[name]) }
    }

    /** A call with no result; the state records that it ran. */
    private fun run(handle: Long, name: String): Long {
        val state = encryption(handle)
        return newFuture { state[name] = true }
    }

    /**
     * Keeps one listener per name and never sends it an update. A second subscription replaces the
     * first, and cancelling the first one's task handle then leaves the second in place, because
     * remove(name, listener) needs the pair to match.
     */
    private fun listen(handle: Long, name: String, listener: Long): Long {
        val state = encryption(handle)
        state[name] = listener
        return NativeHeap.create("TaskHandle", Runnable { state.remove(name, listener) })
    }

    fun uniffi_matrix_sdk_ffi_fn_clone_encryption(handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, ENCRYPTION)

    fun uniffi_matrix_sdk_ffi_fn_free_encryption(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_exists_on_server(handle: Long) =
        report(handle, "backup_exists_on_server") { bool(it as Boolean) }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_has_devices_to_verify_against(handle: Long) =
        report(handle, "has_devices_to_verify_against") { bool(it as Boolean) }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_is_last_device(handle: Long) = report(handle, "is_last_device") { bool(it as Boolean) }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_curve25519_key(handle: Long) =
        report(handle, "curve25519_key") { FfiConverterOptionalString.lower(it as String?) }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_ed25519_key(handle: Long) =
        report(handle, "ed25519_key") { FfiConverterOptionalString.lower(it as String?) }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_reset_recovery_key(handle: Long) =
        report(handle, "reset_recovery_key") { FfiConverterString.lower(it as String) }

    /**
     * The flag and listener are ignored and the passphrase is freed unread. No progress is
     * reported, where the real call reports recovery progress to the listener.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_enable_recovery(handle: Long, flag: Byte, passphrase: RustBuffer.ByValue, listener: Long): Long {
        take(passphrase)
        return report(handle, "enable_recovery") { FfiConverterString.lower(it as String) }
    }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_disable_recovery(handle: Long) = run(handle, "disable_recovery")

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_enable_backups(handle: Long) = run(handle, "enable_backups")

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_e2ee_initialization_tasks(handle: Long) =
        run(handle, "wait_for_e2ee_initialization_tasks")

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_backup_upload_steady_state(handle: Long, listener: RustBuffer.ByValue): Long {
        take(listener)
        return run(handle, "wait_for_backup_upload_steady_state")
    }

    /** The recovery key is taken over; the call records it. */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_fix_backup(handle: Long, recoveryKey: RustBuffer.ByValue): Long {
        // Any key is accepted and recorded, decoded with the default charset. The future never
        // fails, where the real call rejects a key that does not match the backup.
        val key = String(take(recoveryKey))
        val state = encryption(handle)
        return newFuture { state["recover_and_fix_backup"] = key }
    }

    /** The driver's handle is taken over and released. */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_import_secrets_bundle(handle: Long, driver: Long): Long {
        NativeHeap.release(driver)
        return run(handle, "import_secrets_bundle")
    }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_reset_identity(handle: Long): Long {
        encryption(handle)
        return newFuture { NativeHeap.create("IdentityResetHandle", null) }
    }

    /** The identity object holds the user ID asked for. */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_user_identity(handle: Long, userId: RustBuffer.ByValue, fallbackToServer: Byte): Long {
        // fallbackToServer is ignored, and an identity is created for any ID without looking it
        // up.
        val id = String(take(userId))
        encryption(handle)
        return newFuture { NativeHeap.create("UserIdentity", id) }
    }

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeBackupState.lower(encryption(handle)["backup_state"] as BackupState)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeRecoveryState.lower(encryption(handle)["recovery_state"] as RecoveryState)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterTypeVerificationState.lower(encryption(handle)["verification_state"] as VerificationState)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state_listener(handle: Long, listener: Long, status: UniffiRustCallStatus) =
        listen(handle, "backup_state_listener", listener)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state_listener(handle: Long, listener: Long, status: UniffiRustCallStatus) =
        listen(handle, "recovery_state_listener", listener)

    fun uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state_listener(handle: Long, listener: Long, status: UniffiRustCallStatus) =
        listen(handle, "verification_state_listener", listener)

    // sdk16: a space room list; its state is the space it shows and its listeners, each subscription a task
    // handle whose cancelling drops the listener.
    class SpaceRoomListState(var space: SpaceRoom?) {
        val listeners = java.util.concurrent.CopyOnWriteArrayList<Long>()
    }

    private const val SPACE_ROOM_LIST = "SpaceRoomList"

    private fun spaceRoomList(handle: Long) = NativeHeap.call(handle, SPACE_ROOM_LIST) { it.state as SpaceRoomListState }

    /**
     * Pagination and space listeners share one list, and remove(listener) drops only the first
     * occurrence. The same listener L subscribed to both gives [L, L], and cancelling one handle
     * twice empties the list.
     */
    private fun subscribe(state: SpaceRoomListState, listener: Long): Long {
        state.listeners.add(listener)
        return NativeHeap.create("TaskHandle", Runnable { state.listeners.remove(listener) })
    }

    fun uniffi_matrix_sdk_ffi_fn_clone_spaceroomlist(handle: Long, status: UniffiRustCallStatus): Long = NativeHeap.clone(handle, SPACE_ROOM_LIST)

    fun uniffi_matrix_sdk_ffi_fn_free_spaceroomlist(handle: Long, status: UniffiRustCallStatus) = NativeHeap.release(handle)

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_paginate(handle: Long): Long {
        spaceRoomList(handle)
        return newFuture { }
    }

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_reset(handle: Long): Long {
        spaceRoomList(handle)
        return newFuture { }
    }

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_pagination_state(handle: Long, status: UniffiRustCallStatus): uniffi.matrix_sdk_ui.RustBuffer.ByValue {
        spaceRoomList(handle)
        // Returns a buffer with no bytes (len stays 0), where the real library lowers a
        // pagination-state value into it.
        return uniffi.matrix_sdk_ui.RustBuffer.ByValue().also { it.data = NativeHeap.alloc(0) }
    }

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_space(handle: Long, status: UniffiRustCallStatus) =
        FfiConverterOptionalTypeSpaceRoom.lower(spaceRoomList(handle).space)

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_pagination_state_updates(handle: Long, listener: Long, status: UniffiRustCallStatus) =
        subscribe(spaceRoomList(handle), listener)

    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_space_updates(handle: Long, listener: Long, status: UniffiRustCallStatus) =
        subscribe(spaceRoomList(handle), listener)

    /**
     * The subscription is made only when the future completes, and the future's result is the new
     * task handle.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_room_update(handle: Long, listener: Long): Long {
        val state = spaceRoomList(handle)
        return newFuture { subscribe(state, listener) }
    }
}

/** A built client goes to the bindings as a handle to the native client object; lifting takes that object over. */
object FfiConverterTypeClient {
    /**
     * Returns the Client object held in the handle's state, so lifting one handle twice gives the
     * same instance; the generated lift wraps the pointer in a new object.
     */
    fun lift(value: Long): Client = NativeHeap.call(value, "Client") { it.state as Client }
}
