/*
 * Wraps a native encryption object, held as a long handle, and exposes its operations to Kotlin as
 * suspend and blocking calls. Every method goes through callWithHandle, which raises a shared call
 * counter, passes a freshly cloned handle to the native function and lowers the counter
 * afterwards. The native free action registered at construction runs only when that counter falls
 * to zero, which needs destroy or close plus the end of all in-flight calls. Suspend methods give
 * uniffiRustCallAsync the native future, poll, complete and free functions matching the return
 * kind, a lift function and an error handler that picks the exception type. Blocking methods check
 * a status object before lifting, and listener methods wrap the returned native handle in a
 * TaskHandle.
 */
package org.matrix.rustcomponents.sdk

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.text.Charsets

class Encryption(handle: Long) : Disposable, AutoCloseable
{
    // The handle this object owns. It is never passed to native methods directly, only cloned from
    // in uniffiCloneHandle.
    private val handle: Long

    // Null-safe handle to the cleanup registered in init. Calling clean runs the free action for
    // the handle.
    private val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1, which stands for the object's own reference. Each running call adds 1, and
    // destroy takes the initial 1 away exactly once. Example: one call running gives 2, destroy
    // drops it to 1, and the call's finally block drops it to 0 and frees the native object.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Safe to call any number of times. The compareAndSet lets only the first caller subtract the
    // object's own count, so repeated destroy or close calls cannot drive the counter below the
    // number of live calls.
    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Frees immediately only if no call is in flight. Otherwise the last finishing call in
            // callWithHandle does the freeing.
            if (this.callCounter.decrementAndGet() == 0L) cleanable?.clean()
        }
    }

    // Delegates to destroy, so the object can be used with Kotlin's use block.
    @Synchronized
    override fun close() = destroy()

    init {
        this.handle = handle
        // Registers the free function for the handle with the cleaner. If the object becomes
        // unreachable without destroy, the same action can still release the native side.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle, UniffiLib.INSTANCE::uniffi_matrix_sdk_ffi_fn_free_encryption))
    }

    // Returns a new native handle for the same object, so the callee receives its own reference
    // rather than this object's handle.
    fun uniffiCloneHandle(): Long {
        // A zero handle means there is no native object behind this instance. Cloning is refused
        // rather than passing zero to native code.
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_encryption(
            this.handle, status)
        // The null handler means a failed status is not mapped to a declared error type.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // Keeps the object alive while the native call runs with a cloned handle
    private inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // A compare-and-set loop instead of incrementAndGet. It can refuse to increment from 0,
        // when the object is already freed, or from Long.MAX_VALUE; a plain increment could revive
        // a freed object or wrap around.
        while (true) {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("Encryption object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("Encryption call counter would overflow")
            }
            // Retries if another thread changed the counter between the read and this exchange.
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            // For suspend methods, the block only creates the native future. The counter is
            // released as soon as this returns, and the future keeps its own cloned handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // Runs even when cloning or the block throws, so an exception never leaves the counter
            // raised and the object unfreeable.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Lifts the native i8 result into a Boolean. Native failures surface as ClientException.
    @Throws(ClientException::class)
    suspend fun `backupExistsOnServer`(): Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_exists_on_server(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }

    // Returns null when the native side reports no key, since the optional-string converter lifts
    // an empty option to null.
    suspend fun `curve25519Key`(): String? {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_curve25519_key(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalString.lift(it) },
        
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }

        // Completes with no value. Native failures become RecoveryException.
        @Throws(RecoveryException::class)
    suspend fun `disableRecovery`() {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_disable_recovery(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

    // Same flow as curve25519Key, with a different native method.
    suspend fun `ed25519Key`(): String? {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_ed25519_key(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalString.lift(it) },
        
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }

        // Void future. Failures are reported through RecoveryException.
        @Throws(RecoveryException::class)
    suspend fun `enableBackups`() {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_enable_backups(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

        // The listener is lowered into a native callback reference, and the future yields a String
        // lifted from a RustBuffer.
        @Throws(RecoveryException::class)
    suspend fun `enableRecovery`(`progressListener`: EnableRecoveryProgressListener): String {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_enable_recovery(
            it,
        
        // flag cleared and optional string left empty
        0.toByte(),
        FfiConverterOptionalString.lowerIntoRustBuffer(null),FfiConverterTypeEnableRecoveryProgressListener.lower(`progressListener`),
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

        // Boolean result lifted from the i8 future. Errors map to ClientException.
        @Throws(ClientException::class)
    suspend fun `hasDevicesToVerifyAgainst`(): Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_has_devices_to_verify_against(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }

        // The driver's own handle is cloned here. A driver whose handle is zero throws
        // InternalException before the native call starts, while this object's counter is still
        // raised, so the finally block releases it.
        @Throws(ClientException::class)
    suspend fun `importSecretsBundle`(`driver`: WidgetDriver) {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_import_secrets_bundle(
            it,
        
        driver.uniffiCloneHandle(),
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }

        // Boolean future, but errors map to RecoveryException rather than ClientException.
        @Throws(RecoveryException::class)
    suspend fun `isLastDevice`(): Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_is_last_device(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

        // The key is encoded inline instead of going through a string converter.
        @Throws(RecoveryException::class)
    suspend fun `recoverAndFixBackup`(`recoveryKey`: kotlin.String) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiCloneHandle ->
        // UTF-8 encode the key into a new RustBuffer
        val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
        // With REPORT, a malformed sequence such as a lone surrogate makes encode throw
        // CharacterCodingException instead of substituting a replacement byte.
        encoder.onMalformedInput(CodingErrorAction.REPORT)
        // The limit is the encoded byte count, not the character count. For example, "é" is one
        // character but occupies two bytes.
        val buffer: ByteBuffer = encoder.encode(CharBuffer.wrap(`recoveryKey`))
        // Allocates exactly the encoded length, so the following put fills the buffer completely.
        val value = RustBuffer.alloc(buffer.limit().toULong())
        // Copies the encoded bytes from the encoder buffer's current position up to its limit.
        value.asByteBuffer()!!.put(buffer)
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_fix_backup(
            uniffiCloneHandle,
        
        value,
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

        // Pointer future. The converter turns the native result into an IdentityResetHandle or
        // null.
        @Throws(ClientException::class)
    suspend fun `resetIdentity`(): IdentityResetHandle? {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_reset_identity(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeIdentityResetHandle.lift(it) },
        
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }

        // String result lifted from a RustBuffer. Errors map to RecoveryException.
        @Throws(RecoveryException::class)
    suspend fun `resetRecoveryKey`(): String {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_reset_recovery_key(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        RecoveryException.ErrorHandler,
    )
    }

        // Returns a nullable UserIdentity lifted from a pointer future. fallbackToServer is passed
        // as a byte, 1 for true and 0 for false.
        @Throws(ClientException::class)
    suspend fun `userIdentity`(`userId`: kotlin.String, `fallbackToServer`: kotlin.Boolean): UserIdentity? {
        return uniffiRustCallAsync(
        callWithHandle { uniffiCloneHandle ->
        // UTF-8 encode the user id into a new RustBuffer
        val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
        // Same strict UTF-8 encoding as recoverAndFixBackup. Invalid input throws before the
        // native method is called.
        encoder.onMalformedInput(CodingErrorAction.REPORT)
        val buffer: ByteBuffer = encoder.encode(CharBuffer.wrap(`userId`))
        // Buffer size equals the UTF-8 byte length of userId. An empty id gives a zero-length
        // buffer.
        val value = RustBuffer.alloc(buffer.limit().toULong())
        value.asByteBuffer()!!.put(buffer)
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_user_identity(
            uniffiCloneHandle,
        
        value,if (`fallbackToServer`) 1.toByte() else 0.toByte(),
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeUserIdentity.lift(it) },
        
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }

        // A null listener is lowered as an empty option, so the wait runs without progress
        // callbacks. Failures surface as SteadyStateException.
        @Throws(SteadyStateException::class)
    suspend fun `waitForBackupUploadSteadyState`(`progressListener`: BackupSteadyStateListener?) {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_backup_upload_steady_state(
            it,
        
        FfiConverterOptionalTypeBackupSteadyStateListener.lowerIntoRustBuffer(`progressListener`),
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        SteadyStateException.ErrorHandler,
    )
    }

    // Void future with the null error handler, so no typed exception is declared.
    suspend fun `waitForE2eeInitializationTasks`() {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_e2ee_initialization_tasks(
            it
        )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    // Blocking call. The raw value is read and its status checked while the counter is raised,
    // then lifted into BackupState after the counter is released.
    fun `backupState`(): BackupState {
        return callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state(it,
        status)
            // Throws before the value is returned if the native call reported failure.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }
            .let {
                FfiConverterTypeBackupState.lift(it)
            }
    }


    // Registers the lowered listener natively and wraps the returned handle in a TaskHandle. The
    // Kotlin side's control over the subscription goes through that TaskHandle.
    fun `backupStateListener`(`listener`: BackupStateListener): TaskHandle {
            return TaskHandle(
        callWithHandle { uniffiCloneHandle ->
            val status = UniffiRustCallStatus()
            val taskHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state_listener(uniffiCloneHandle,
        FfiConverterTypeBackupStateListener.lower(`listener`),status)
            // Checked before TaskHandle is constructed, so a failed registration never produces a
            // TaskHandle.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            taskHandle
        }
    )
    }
    

    // Same pattern as backupState: read and check inside callWithHandle, then lift outside it.
    fun `recoveryState`(): RecoveryState {
        return callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state(it,
        status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }
            .let {
                FfiConverterTypeRecoveryState.lift(it)
            }
    }


    // Same registration flow as backupStateListener, for recovery state changes.
    fun `recoveryStateListener`(`listener`: RecoveryStateListener): TaskHandle {
            return TaskHandle(
        callWithHandle { uniffiCloneHandle ->
            val status = UniffiRustCallStatus()
            val taskHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state_listener(uniffiCloneHandle,
        FfiConverterTypeRecoveryStateListener.lower(`listener`),status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            taskHandle
        }
    )
    }
    

    // Lifts the raw native value into VerificationState once the status check has passed.
    fun `verificationState`(): VerificationState {
        return callWithHandle {
            val status = UniffiRustCallStatus()
            val value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state(it,
        status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            value
        }
            .let {
                FfiConverterTypeVerificationState.lift(it)
            }
    }


    // Same registration flow as the other listener methods, for verification state.
    fun `verificationStateListener`(`listener`: VerificationStateListener): TaskHandle {
            return TaskHandle(
        callWithHandle { uniffiCloneHandle ->
            val status = UniffiRustCallStatus()
            val taskHandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state_listener(uniffiCloneHandle,
        FfiConverterTypeVerificationStateListener.lower(`listener`),status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            taskHandle
        }
    )
    }
    


}
