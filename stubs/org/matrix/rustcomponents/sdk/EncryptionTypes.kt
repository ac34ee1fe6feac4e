// Stands in for the generated types that Encryption.kt names (states, listeners, errors, identity handles, the clean action taking a free function): only what its lines show.
package org.matrix.rustcomponents.sdk

import java.nio.ByteBuffer

/** Frees a handle with the object's own free function, once the wrapper is cleaned. */
class UniffiCleanAction(private val handle: Long, private val free: (Long, UniffiRustCallStatus) -> Unit) : Runnable {
    override fun run() {
        if (handle != 0L) uniffiRustCall { free(handle, it) }
    }
}

// States that the getters return; no line names their content, so they carry none (nothing on the wire).
class BackupState : EmptyRecord()
class RecoveryState : EmptyRecord()
class VerificationState : EmptyRecord()

object FfiConverterTypeBackupState : FfiConverterEmptyRecord<BackupState>(::BackupState)
object FfiConverterTypeRecoveryState : FfiConverterEmptyRecord<RecoveryState>(::RecoveryState)
object FfiConverterTypeVerificationState : FfiConverterEmptyRecord<VerificationState>(::VerificationState)

// Listeners the calls hand on; the bindings call none of their methods (no line names one).
interface BackupStateListener
interface RecoveryStateListener
interface VerificationStateListener
interface EnableRecoveryProgressListener
interface BackupSteadyStateListener

object FfiConverterTypeBackupStateListener : FfiConverterCallbackInterface<BackupStateListener>()
object FfiConverterTypeRecoveryStateListener : FfiConverterCallbackInterface<RecoveryStateListener>()
object FfiConverterTypeVerificationStateListener : FfiConverterCallbackInterface<VerificationStateListener>()
object FfiConverterTypeEnableRecoveryProgressListener : FfiConverterCallbackInterface<EnableRecoveryProgressListener>()
object FfiConverterTypeBackupSteadyStateListener : FfiConverterCallbackInterface<BackupSteadyStateListener>()

object FfiConverterOptionalTypeBackupSteadyStateListener : FfiConverterRustBuffer<BackupSteadyStateListener?> {
    override fun read(buf: ByteBuffer) = if (buf.get().toInt() == 0) null else FfiConverterTypeBackupSteadyStateListener.read(buf)
    override fun allocationSize_I7RO_PI(value: BackupSteadyStateListener?) = if (value == null) 1L else 9L
    override fun write(value: BackupSteadyStateListener?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBackupSteadyStateListener.write(value, buf)
        }
    }
}

/** A failed recovery call; no line names its variants, so it carries the message the native side reports. */
class RecoveryException(message: String) : kotlin.Exception(message) {
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RecoveryException> {
        override fun lift(error_buf: RustBuffer.ByValue) = RecoveryException(FfiConverterString.lift(error_buf))
    }
}

/** A failed wait for the backup upload; no line names its variants, so it carries the native side's message. */
class SteadyStateException(message: String) : kotlin.Exception(message) {
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SteadyStateException> {
        override fun lift(error_buf: RustBuffer.ByValue) = SteadyStateException(FfiConverterString.lift(error_buf))
    }
}

class IdentityResetHandle(handle: Long) : UniffiHandleObject(handle, "IdentityResetHandle")

class UserIdentity(handle: Long) : UniffiHandleObject(handle, "UserIdentity")

class WidgetDriver(handle: Long) : UniffiHandleObject(handle, "WidgetDriver")

/** Object results come as handles. */
object FfiConverterTypeIdentityResetHandle {
    fun lift(value: Long) = IdentityResetHandle(value)
}

object FfiConverterTypeUserIdentity {
    fun lift(value: Long) = UserIdentity(value)
}
