package org.gallarel.rustcomponents.sdk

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

object FfiConverterTypeSyncServiceState : FfiConverterRustBuffer<SyncServiceState> {
    override fun read(buf: ByteBuffer) =
        try {
            SyncServiceState.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize_I7RO_PI(value: SyncServiceState) = 4L

    override fun write(value: SyncServiceState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

interface SyncServiceStateObserver {
    fun onUpdate(`state`: SyncServiceState)
}

internal interface UniffiCallbackInterfaceSyncServiceStateObserverMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `state`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/** Callback-interface objects go to the native side as handles of [handleMap]. */
open class FfiConverterCallbackInterface<CallbackInterface : Any> : FfiConverter<CallbackInterface, Long> {
    val handleMap = UniffiHandleMap<CallbackInterface>()

    internal fun drop(handle: Long) {
        handleMap.remove(handle)
    }

    override fun lift(value: Long): CallbackInterface = handleMap.get(value)

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lower(value: CallbackInterface) = handleMap.insert(value)

    override fun allocationSize_I7RO_PI(value: CallbackInterface) = 8L

    override fun write(value: CallbackInterface, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

object FfiConverterTypeSyncServiceStateObserver : FfiConverterCallbackInterface<SyncServiceStateObserver>()
