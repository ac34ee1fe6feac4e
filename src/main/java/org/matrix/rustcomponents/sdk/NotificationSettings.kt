/*
 * Wraps a handle to a native notification-settings object and exposes its operations as Kotlin
 * calls through UniffiLib. Every method first borrows the handle through callWithHandle, which
 * raises callCounter so the native object cannot be freed during the call, then passes a cloned
 * handle and the lowered arguments to a native function. The suspend methods give the returned
 * future to uniffiRustCallAsync, together with poll, complete and free functions for the result
 * kind (i8, rust_buffer or void) and a lift function that turns the result into a Kotlin value.
 * setDelegate is the only synchronous call. The native free runs through the cleanable, either
 * when destroy or close has run and the last in-flight call has finished, or when
 * UniffiLib.CLEANER triggers it.
 */
package org.matrix.rustcomponents.sdk

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class NotificationSettings(
  handle: Long
) : Disposable, AutoCloseable {

  /**
   * Raw native handle value; uniffiCloneHandle treats 0 as an object with no handle and refuses to
   * clone it.
   */
  private val handle: Long
  /**
   * Lets destroy give up the owning count at most once, even if destroy or close is called
   * repeatedly or from several threads.
   */
  private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
  /**
   * Starts at 1, which is the owner's reference that destroy gives up; each call in progress adds
   * one. Example: 1, then a call starts (2), then destroy (1, no free), then the call ends (0,
   * clean runs).
   */
  private val callCounter: java.util.concurrent.atomic.AtomicLong = java.util.concurrent.atomic.AtomicLong(1)

  /**
   * Built from the constructor parameter rather than the property, so it does not depend on the
   * later init assignment. The action is a nested, not inner, class that holds only the handle, so
   * it keeps no reference to this wrapper. The value is nullable, so each ?.clean() does nothing
   * when register returns null.
   */
  private val cleanable: UniffiCleaner.Cleanable? =
    UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))

  init {
    this.handle = handle
  }

  /**
   * The decrement removes the initial count of 1. If calls are still in flight, the counter stays
   * above zero, and the finally block of the last call runs clean instead.
   */
  override fun destroy() {
    if (this.wasDestroyed.compareAndSet(false, true)) {
      if (this.callCounter.decrementAndGet() == 0L) {
        cleanable?.clean()
      }
    }
  }

  /**
   * Implements AutoCloseable so that use { } releases the object; it only forwards to destroy,
   * whose compare-and-set already guards against repeated release.
   */
  @Synchronized
  override fun close() {
    this.destroy()
  }

  /**
   * Inline, so block runs in the caller's frame. The count is released as soon as block returns,
   * which for the suspend methods is once the native call has produced a future, before
   * uniffiRustCallAsync awaits it.
   */
  internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
    // Check and increment the call counter, to keep the object alive.
    // This needs a compare-and-set retry loop in case of concurrent updates.
    do {
        val c = this.callCounter.get()
        // Zero means destroy has run and no call holds the object, so the native side may already
        // be freed.
        if (c == 0L) {
            throw RuntimeException("NotificationSettings object has already been destroyed")
        }
        // Stops c + 1 from wrapping to a negative count.
        if (c == Long.MAX_VALUE) {
            throw RuntimeException("NotificationSettings call counter would overflow")
        }
    } while (! this.callCounter.compareAndSet(c, c + 1L))
    // Now we can safely do the method call without the handle being freed concurrently.
    try {
        // The native function receives a fresh clone rather than the stored handle. Exceptions
        // thrown inside block, such as encoding errors, still pass through the finally block.
        return block(this.uniffiCloneHandle())
    } finally {
        // This decrement always matches the increment we performed above.
        if (this.callCounter.decrementAndGet() == 0L) {
            cleanable?.clean()
        }
    }
  }

  private class UniffiCleanAction(
      private val handle: Long
  ) : Runnable {
      /**
       * Frees the native object through its stored handle; uniffiRustCall supplies the status
       * object the native function writes into.
       */
      override fun run() {
          uniffiRustCall { status ->
              UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_notificationsettings(handle, status)
          }
      }
  }

  /**
   * Asks the native side for another handle to the same object, checking for the zero handle
   * first.
   */
  fun uniffiCloneHandle(): Long {
    if (handle == 0L) {
        throw InternalException("uniffiCloneHandle() called on NoHandle object")
    }
    return uniffiRustCall { status ->
        UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_notificationsettings(handle, status)
    }
  }

    /**
     * Awaits a native i8 future and lifts it to a Boolean. Because it uses
     * UniffiNullRustCallStatusErrorHandler, no exception type is declared.
     */
    suspend fun canPushEncryptedEventToDevice(): kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_can_push_encrypted_event_to_device(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    /**
     * Booleans cross as single bytes; for example, isEncrypted = true and isOneToOne = false are
     * sent as 1 and 0. The buffer result is lifted as an optional mode, so null is a possible
     * answer.
     */
    suspend fun getDefaultRoomNotificationMode(`isEncrypted`: kotlin.Boolean, `isOneToOne`: kotlin.Boolean): RoomNotificationMode? {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_get_default_room_notification_mode(
                it,
                if (`isEncrypted`) 1.toByte() else 0.toByte(),if (`isOneToOne`) 1.toByte() else 0.toByte(),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalTypeRoomNotificationMode.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    /**
     * Unlike the other methods, errors here are mapped through ClientException.ErrorHandler rather
     * than NotificationSettingsException.
     */
    @Throws(ClientException::class)suspend fun getRawPushRules(): String {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_get_raw_push_rules(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error FFI converter
        ClientException.ErrorHandler,
    )
    }
    

    @Throws(NotificationSettingsException::class)suspend fun getRoomNotificationSettings(`roomId`: kotlin.String, `isEncrypted`: kotlin.Boolean, `isOneToOne`: kotlin.Boolean): RoomNotificationSettings {
        return uniffiRustCallAsync(
        callWithHandle {
            // Encode the room id as UTF-8 into a freshly allocated RustBuffer
            val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
            // With REPORT, encode throws CharacterCodingException for malformed input such as an
            // unpaired surrogate, instead of substituting a character.
            encoder.onMalformedInput(CodingErrorAction.REPORT)
            val byteBuf: ByteBuffer = encoder.encode(CharBuffer.wrap(`roomId`))
            // The size comes from the encoded byte count, not the character count; "é" is one char
            // but two UTF-8 bytes.
            val roomIdBuf = RustBuffer.alloc(byteBuf.limit().toULong())
            // Copies the encoded bytes from the start of byteBuf up to its limit. The !! throws if
            // the buffer has no byte view.
            roomIdBuf.asByteBuffer()!!.put(byteBuf)
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_get_room_notification_settings(
                it,
                roomIdBuf,if (`isEncrypted`) 1.toByte() else 0.toByte(),if (`isOneToOne`) 1.toByte() else 0.toByte(),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeRoomNotificationSettings.lift(it) },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * A null enabled is lowered as an absent optional, distinct from false. The result is an
     * optional list of strings.
     */
    suspend fun getRoomsWithUserDefinedRules(`enabled`: kotlin.Boolean?): List<kotlin.String>? {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_get_rooms_with_user_defined_rules(
                it,
                FfiConverterOptionalBoolean.lower(`enabled`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalSequenceString.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    /**
     * Reads an i8 future as a Boolean; failures surface as NotificationSettingsException.
     */
    @Throws(NotificationSettingsException::class)suspend fun isCallEnabled(): kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_is_call_enabled(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Same i8 poll/complete/free path and Boolean lift as isCallEnabled, for the invite-for-me
     * setting.
     */
    @Throws(NotificationSettingsException::class)suspend fun isInviteForMeEnabled(): kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_is_invite_for_me_enabled(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Returns through a rust buffer rather than an i8, because the result is an optional Boolean
     * that may be null.
     */
    @Throws(NotificationSettingsException::class)suspend fun isRoomMentionEnabled(): kotlin.Boolean? {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_is_room_mention_enabled(
                it,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalBoolean.lift(it) },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Uses the void future family, and the lift function simply yields Unit once the call
     * completes without error.
     */
    @Throws(NotificationSettingsException::class)suspend fun restoreDefaultRoomNotificationMode(`roomId`: kotlin.String) {
        return uniffiRustCallAsync(
        callWithHandle {
            // Encode the room id as UTF-8 into a freshly allocated RustBuffer
            val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
            // Same UTF-8 encoding as in getRoomNotificationSettings; a malformed room id throws
            // before any native call is made.
            encoder.onMalformedInput(CodingErrorAction.REPORT)
            val byteBuf: ByteBuffer = encoder.encode(CharBuffer.wrap(`roomId`))
            val roomIdBuf = RustBuffer.alloc(byteBuf.limit().toULong())
            roomIdBuf.asByteBuffer()!!.put(byteBuf)
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_restore_default_room_notification_mode(
                it,
                roomIdBuf,
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * The rule kind argument is always RuleKind.Override, whatever the inputs; actions and
     * conditions are lowered as whole sequences.
     */
    @Throws(NotificationSettingsException::class)suspend fun setCustomPushRule(`ruleId`: kotlin.String, `actions`: List<Action>, `conditions`: List<PushCondition>) {
        return uniffiRustCallAsync(
        callWithHandle {
            // Encode the rule id as UTF-8 into a freshly allocated RustBuffer
            val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
            // The rule id goes through the same REPORT-on-malformed UTF-8 encoding and buffer copy
            // as the room id in the other methods.
            encoder.onMalformedInput(CodingErrorAction.REPORT)
            val byteBuf: ByteBuffer = encoder.encode(CharBuffer.wrap(`ruleId`))
            val ruleIdBuf = RustBuffer.alloc(byteBuf.limit().toULong())
            ruleIdBuf.asByteBuffer()!!.put(byteBuf)
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_custom_push_rule(
                it,
                ruleIdBuf,FfiConverterTypeRuleKind.lower(RuleKind.Override),FfiConverterSequenceTypeAction.lower(`actions`),FfiConverterSequenceTypePushCondition.lower(`conditions`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * The two flags are sent as bytes 1 or 0, followed by the lowered mode, in the same order as
     * in getDefaultRoomNotificationMode.
     */
    @Throws(NotificationSettingsException::class)suspend fun setDefaultRoomNotificationMode(`isEncrypted`: kotlin.Boolean, `isOneToOne`: kotlin.Boolean, `mode`: RoomNotificationMode) {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_default_room_notification_mode(
                it,
                if (`isEncrypted`) 1.toByte() else 0.toByte(),if (`isOneToOne`) 1.toByte() else 0.toByte(),FfiConverterTypeRoomNotificationMode.lower(`mode`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Sends a single flag byte and completes through the void future family.
     */
    @Throws(NotificationSettingsException::class)suspend fun setInviteForMeEnabled(`enabled`: kotlin.Boolean) {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_invite_for_me_enabled(
                it,
                if (`enabled`) 1.toByte() else 0.toByte(),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Same single-byte flag and void completion as setInviteForMeEnabled, aimed at the
     * room-mention setting.
     */
    @Throws(NotificationSettingsException::class)suspend fun setRoomMentionEnabled(`enabled`: kotlin.Boolean) {
        return uniffiRustCallAsync(
        callWithHandle {
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_room_mention_enabled(
                it,
                if (`enabled`) 1.toByte() else 0.toByte(),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * Encodes the room id as in the other per-room methods, then sends it with the lowered mode.
     */
    @Throws(NotificationSettingsException::class)suspend fun setRoomNotificationMode(`roomId`: kotlin.String, `mode`: RoomNotificationMode) {
        return uniffiRustCallAsync(
        callWithHandle {
            // Encode the room id as UTF-8 into a freshly allocated RustBuffer
            val encoder: CharsetEncoder = Charsets.UTF_8.newEncoder()
            // As elsewhere, a malformed room id throws CharacterCodingException here, and
            // callWithHandle still releases its count.
            encoder.onMalformedInput(CodingErrorAction.REPORT)
            val byteBuf: ByteBuffer = encoder.encode(CharBuffer.wrap(`roomId`))
            val roomIdBuf = RustBuffer.alloc(byteBuf.limit().toULong())
            roomIdBuf.asByteBuffer()!!.put(byteBuf)
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_room_notification_mode(
                it,
                roomIdBuf,FfiConverterTypeRoomNotificationMode.lower(`mode`),
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        NotificationSettingsException.ErrorHandler,
    )
    }
    

    /**
     * The only non-suspending method. It runs uniffiRustCall directly, inside the handle borrow,
     * and declares no exception type. A null delegate is lowered as an absent optional.
     */
    fun `setDelegate`(`delegate`: NotificationSettingsDelegate?) = 
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_notificationsettings_set_delegate(
        it,
        FfiConverterOptionalTypeNotificationSettingsDelegate.lower(`delegate`),_status)
}
    }
}
