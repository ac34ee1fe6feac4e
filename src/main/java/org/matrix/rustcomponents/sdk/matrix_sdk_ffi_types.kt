/*
 * Defines the Kotlin values, errors and callback interfaces that pass to and from the native
 * matrix_sdk_ffi library, along with converters that write them to a ByteBuffer and read them
 * back. Plain enums travel as a four-byte 1-based tag. The ClientError and CrossProcessLockConfig
 * converters read a tag first and throw on an unknown one. The map converter writes counts ahead
 * of entries. Callback objects never cross by value: FfiConverterCallbackInterface keeps them in a
 * handle map and sends only the Long handle. Native objects held here through UniffiHandleObject
 * are freed by the cleaner's action, which destroy or close also triggers.
 */
package org.matrix.rustcomponents.sdk

// Generated records, enums, callback interfaces and their converters of the matrix_sdk_ffi
// component that the binding files use.

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.nio.ByteBuffer

data class SuccessorRoom(
    val `roomId`: String,
    val `reason`: String?,
)

enum class SyncServiceState {
    IDLE,
    RUNNING,
    TERMINATED,
    ERROR,
    OFFLINE,
}

/**
 * write sends ordinal + 1 as a four-byte int, which matches the 4-byte size, so IDLE goes out as 1
 * and OFFLINE as 5. Reordering the entries changes every tag.
 */
object FfiConverterTypeSyncServiceState : FfiConverterRustBuffer<SyncServiceState> {
    override fun read(buf: ByteBuffer) = readEnum(SyncServiceState.values(), buf)
    override fun allocationSize_I7RO_PI(value: SyncServiceState) = 4L
    override fun write(value: SyncServiceState, buf: ByteBuffer) { buf.putInt(value.ordinal + 1) }
}

interface SyncServiceStateObserver {
    fun onUpdate(`state`: SyncServiceState)
}

/**
 * Native-callable form of onUpdate: the observer arrives as a Long handle and the state as a
 * RustBuffer, not as Kotlin objects. The call status and out-return pointer travel with them.
 */
internal interface UniffiCallbackInterfaceSyncServiceStateObserverMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `state`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/** Callback-interface objects go to the native side as handles of [handleMap]. */
open class FfiConverterCallbackInterface<CallbackInterface : Any> : FfiConverter<CallbackInterface, Long> {
    /**
     * Each converter object built on this class, such as FfiConverterTypeSyncServiceStateObserver,
     * gets its own map, so a handle from one converter means nothing to another.
     */
    val handleMap = UniffiHandleMap<CallbackInterface>()

    /**
     * Undoes lower for this handle. lift depends on the map entry, so a handle should not be
     * lifted after drop.
     */
    internal fun drop(handle: Long) {
        handleMap.remove(handle)
    }

    override fun lift(value: Long): CallbackInterface = handleMap.get(value)

    /**
     * Reads the eight-byte handle that write puts, then resolves it through lift.
     */
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * Registers the object and returns its Long handle; only the handle reaches the native side.
     */
    override fun lower(value: CallbackInterface) = handleMap.insert(value)

    override fun allocationSize_I7RO_PI(value: CallbackInterface) = 8L

    /**
     * Each write lowers again, so writing the same object twice calls insert twice and sends
     * whatever handle each call returns.
     */
    override fun write(value: CallbackInterface, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

object FfiConverterTypeSyncServiceStateObserver : FfiConverterCallbackInterface<SyncServiceStateObserver>()

sealed class EventOrTransactionId {
    data class EventId(val `eventId`: String) : EventOrTransactionId()
    data class TransactionId(val `transactionId`: String) : EventOrTransactionId()
}

data class ThumbnailInfo(
    @get:JvmName("getHeight_6VbMDqA") val `height`: Long?,
    @get:JvmName("getWidth_6VbMDqA") val `width`: Long?,
    val `mimetype`: String?,
    @get:JvmName("getSize_6VbMDqA") val `size`: Long?,
)

data class KnockRequest(
    val `eventId`: String,
    val `userId`: String,
    val `roomId`: String,
    val `displayName`: String?,
    val `avatarUrl`: String?,
    val `reason`: String?,
    @get:JvmName("getTimestamp_6VbMDqA") val `timestamp`: Long?,
    val `isSeen`: Boolean,
    val `actions`: KnockRequestActions,
)

sealed class NotificationProcessSetup {
    object MultipleProcesses : NotificationProcessSetup()
    data class SingleProcess(val `syncService`: SyncService) : NotificationProcessSetup()
}

/** A native object known to the bindings only by its handle; [kind] names its native functions. */
abstract class UniffiHandleObject(private val handle: Long, private val kind: String) : Disposable, AutoCloseable {
    /**
     * The registered action frees the native handle under its kind name through uniffiRustCall.
     * destroy reaches the same action through cleanable.clean.
     */
    private val cleanable = UniffiLib.CLEANER.register(this, Runnable { uniffiRustCall { UniffiLib.uniffiFree(kind, handle, it) } })

    /**
     * Gets a new handle from uniffiClone for this kind and handle, and leaves this object's own
     * handle untouched.
     */
    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffiClone(kind, handle, it) }

    /**
     * destroy and close share this one path, so ending a use block and calling destroy both end in
     * cleanable.clean.
     */
    override fun destroy() = cleanable.clean()

    override fun close() = destroy()
}

class KnockRequestActions(handle: Long) : UniffiHandleObject(handle, "KnockRequestActions")

class SyncService(handle: Long) : UniffiHandleObject(handle, "SyncService")

enum class RoomListServiceSyncIndicator {
    SHOW,
    HIDE,
}

object FfiConverterTypeRoomListServiceSyncIndicator : FfiConverterRustBuffer<RoomListServiceSyncIndicator> {
    override fun read(buf: ByteBuffer) = readEnum(RoomListServiceSyncIndicator.values(), buf)
    override fun allocationSize_I7RO_PI(value: RoomListServiceSyncIndicator) = 4L
    override fun write(value: RoomListServiceSyncIndicator, buf: ByteBuffer) { buf.putInt(value.ordinal + 1) }
}

interface RoomListServiceSyncIndicatorListener {
    fun onUpdate(`syncIndicator`: RoomListServiceSyncIndicator)
}

internal interface UniffiCallbackInterfaceRoomListServiceSyncIndicatorListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `syncIndicator`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeRoomListServiceSyncIndicatorListener : FfiConverterCallbackInterface<RoomListServiceSyncIndicatorListener>()

/** A sync listener; the bindings hold no implementation of it (the callback only looks up the handle). */
interface SyncListenerV2

internal interface UniffiCallbackInterfaceSyncListenerV2Method0 : Callback {
    fun callback(`uniffiHandle`: Long, `response`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSyncListenerV2 : FfiConverterCallbackInterface<SyncListenerV2>()

sealed class ClientException(message: String) : kotlin.Exception(message) {
    /**
     * The message joins both fields, so msg "x" with no details reads "msg=x, details=null".
     */
    class Generic(val `msg`: String, val `details`: String?) : ClientException("msg=$msg, details=$details")

    companion object {
        @JvmField
        val ErrorHandler = `ClientException$ErrorHandler`
    }
}

object `ClientException$ErrorHandler` : UniffiRustCallStatusErrorHandler<ClientException> {
    /**
     * Decodes the native error buffer with FfiConverterTypeClientError, so the tag and field order
     * of that converter apply here.
     */
    override fun lift(error_buf: RustBuffer.ByValue): ClientException = FfiConverterTypeClientError.lift(error_buf)
}

object FfiConverterTypeClientError : FfiConverterRustBuffer<ClientException> {
    /**
     * Reads a four-byte tag first. Tag 1 is Generic, followed by msg and then the optional
     * details. Any other tag throws RuntimeException rather than returning a value.
     */
    override fun read(buf: ByteBuffer): ClientException =
        when (buf.getInt()) {
            1 -> ClientException.Generic(FfiConverterString.read(buf), FfiConverterOptionalString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    /**
     * Size is 4 for the tag plus each field's own size. The when covers every subclass, so adding
     * a variant stops compilation until it is sized here.
     */
    override fun allocationSize_I7RO_PI(value: ClientException): Long = when (value) {
        is ClientException.Generic -> 4L + FfiConverterString.allocationSize_I7RO_PI(value.msg) + FfiConverterOptionalString.allocationSize_I7RO_PI(value.details)
    }

    override fun write(value: ClientException, buf: ByteBuffer) {
        when (value) {
            is ClientException.Generic -> {
                // Tag, msg and details go out in the order read takes them back; changing one side
                // alone would misalign every later field.
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
                FfiConverterOptionalString.write(value.details, buf)
            }
        }
    }
}

interface SendQueueRoomErrorListener {
    fun onError(`roomId`: String, `error`: ClientException)
}

internal interface UniffiCallbackInterfaceSendQueueRoomErrorListenerMethod0 : Callback {
    /**
     * Both the room ID and the error arrive as separate RustBuffers, to be decoded before onError
     * can run.
     */
    fun callback(`uniffiHandle`: Long, `roomId`: RustBuffer.ByValue, `error`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSendQueueRoomErrorListener : FfiConverterCallbackInterface<SendQueueRoomErrorListener>()

sealed class EventSendState {
    data class NotSentYet(val `progress`: MediaUploadProgress?) : EventSendState()
    data class SendingFailed(val `error`: QueueWedgeError, val `isRecoverable`: Boolean) : EventSendState()
    data class Sent(val `eventId`: String) : EventSendState()
}

data class MediaUploadProgress(
    @get:JvmName("getIndex_s_VKNKU") val `index`: Long,
    val `progress`: AbstractProgress,
)

data class AbstractProgress(
    @get:JvmName("getCurrent_s_VKNKU") val `current`: Long,
    @get:JvmName("getTotal_s_VKNKU") val `total`: Long,
)

sealed class QueueWedgeError {
    /**
     * Users map to lists of device IDs, the shape that FfiConverterMapStringSequenceString
     * encodes.
     */
    data class InsecureDevices(val `userDeviceMap`: Map<String, List<String>>) : QueueWedgeError()
    data class IdentityViolations(val `users`: List<String>) : QueueWedgeError()
    object CrossVerificationRequired : QueueWedgeError()
    object MissingMediaContent : QueueWedgeError()
    data class InvalidMimeType(val `mimeType`: String) : QueueWedgeError()
    data class GenericApiError(val `msg`: String) : QueueWedgeError()
}

/**
 * Layout: an int entry count, then for each entry the key string, an int list count and that many
 * strings.
 */
object FfiConverterMapStringSequenceString : FfiConverterRustBuffer<Map<String, List<String>>> {
    override fun read(buf: ByteBuffer): Map<String, List<String>> {
        val len = buf.getInt()
        // The LinkedHashMap keeps entries in wire order. A negative count makes its constructor
        // throw IllegalArgumentException.
        val map = LinkedHashMap<String, List<String>>(len)
        repeat(len) {
            val key = FfiConverterString.read(buf)
            // A repeated key keeps only its last list because the assignment overwrites it. A
            // negative list count makes List throw.
            map[key] = List(buf.getInt()) { FfiConverterString.read(buf) }
        }
        return map
    }

    /**
     * Example: {"a": ["x", "y"]} needs 4 + size("a") + 4 + size("x") + size("y"); an empty map
     * needs just 4.
     */
    override fun allocationSize_I7RO_PI(value: Map<String, List<String>>): Long =
        4L + value.entries.sumOf { (key, values) ->
            FfiConverterString.allocationSize_I7RO_PI(key) + 4L + values.sumOf { FfiConverterString.allocationSize_I7RO_PI(it) }
        }

    override fun write(value: Map<String, List<String>>, buf: ByteBuffer) {
        // The counts go ahead of their items so that read can size the map and each list before
        // reading them.
        buf.putInt(value.size)
        value.forEach { (key, values) ->
            FfiConverterString.write(key, buf)
            buf.putInt(values.size)
            values.forEach { FfiConverterString.write(it, buf) }
        }
    }
}

sealed class NotificationSettingsException(message: String) : kotlin.Exception(message) {
    class Generic(val `msg`: String) : NotificationSettingsException("msg=$msg")
    class InvalidParameter(val `msg`: String) : NotificationSettingsException("msg=$msg")
    class InvalidRoomId(val `roomId`: String) : NotificationSettingsException("roomId=$roomId")
    class RuleNotFound(val `ruleId`: String) : NotificationSettingsException("ruleId=$ruleId")
    /**
     * These variants carry no payload, so their message is empty.
     */
    class UnableToAddPushRule : NotificationSettingsException("")
    class UnableToRemovePushRule : NotificationSettingsException("")
    class UnableToSavePushRules : NotificationSettingsException("")
    class UnableToUpdatePushRule : NotificationSettingsException("")

    /**
     * Decodes through FfiConverterTypeNotificationSettingsError.INSTANCE and casts the result to
     * the sealed type that callers catch.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NotificationSettingsException> {
        override fun lift(error_buf: RustBuffer.ByValue) =
            FfiConverterTypeNotificationSettingsError.INSTANCE.lift(error_buf) as NotificationSettingsException
    }
}

/** A failed client build; no line names its variants, so it carries the message the native side reports. */
class ClientBuildException(message: String) : kotlin.Exception(message) {
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ClientBuildException> {
        /**
         * The whole error buffer is lifted as one string, which becomes the exception message.
         */
        override fun lift(error_buf: RustBuffer.ByValue) = ClientBuildException(FfiConverterString.lift(error_buf))
    }
}

sealed class CrossProcessLockConfig {
    object SingleProcess : CrossProcessLockConfig()
}

object FfiConverterTypeCrossProcessLockConfig : FfiConverterRustBuffer<CrossProcessLockConfig> {
    /**
     * Only tag 1 exists; any other value throws, because SingleProcess is the sole variant.
     */
    override fun read(buf: ByteBuffer): CrossProcessLockConfig =
        when (buf.getInt()) {
            1 -> CrossProcessLockConfig.SingleProcess
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    override fun allocationSize_I7RO_PI(value: CrossProcessLockConfig) = 4L

    override fun write(value: CrossProcessLockConfig, buf: ByteBuffer) {
        when (value) {
            CrossProcessLockConfig.SingleProcess -> buf.putInt(1)
        }
    }
}

/** The requests' settings; no line builds one or names a field, so it holds none. */
class RequestConfig

/**
 * Nothing is read or written and the size is zero, so a RequestConfig takes no bytes and read
 * leaves the position of buf unchanged.
 */
object FfiConverterTypeRequestConfig : FfiConverterRustBuffer<RequestConfig> {
    override fun read(buf: ByteBuffer) = RequestConfig()

    override fun allocationSize_I7RO_PI(value: RequestConfig) = 0L

    override fun write(value: RequestConfig, buf: ByteBuffer) = Unit
}

/** The app's session delegate; the bindings call none of its methods (no line names one). */
interface ClientSessionDelegate

object FfiConverterTypeClientSessionDelegate : FfiConverterCallbackInterface<ClientSessionDelegate>()

/**
 * Uses the same four-byte, ordinal + 1 tag as the other enum converters.
 */
object FfiConverterTypeSlidingSyncVersionBuilder : FfiConverterRustBuffer<SlidingSyncVersionBuilder> {
    override fun read(buf: ByteBuffer) = readEnum(SlidingSyncVersionBuilder.values(), buf)
    override fun allocationSize_I7RO_PI(value: SlidingSyncVersionBuilder) = 4L
    override fun write(value: SlidingSyncVersionBuilder, buf: ByteBuffer) { buf.putInt(value.ordinal + 1) }
}
