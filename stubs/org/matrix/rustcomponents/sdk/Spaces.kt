// Stands in for the generated space types of the SDK bindings (rooms, filters, their list updates, the space listeners): members the first-commit converters and callbacks use.
@file:Suppress("ClassName")

package org.matrix.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.nio.ByteBuffer

/** A space room; no line reads or writes a field of it, so it has none (nothing on the wire). */
class SpaceRoom : EmptyRecord()

/**
 * Reads and writes no bytes, while the generated converter of the SDK's space-room record carries
 * its fields; an optional room here is just its 1-byte tag.
 */
object FfiConverterTypeSpaceRoom : FfiConverterEmptyRecord<SpaceRoom>(::SpaceRoom)

object FfiConverterOptionalTypeSpaceRoom : FfiConverterRustBuffer<SpaceRoom?> {
    override fun read(buf: ByteBuffer): SpaceRoom? = if (buf.get().toInt() == 0) null else FfiConverterTypeSpaceRoom.read(buf)
    override fun allocationSize_I7RO_PI(value: SpaceRoom?) = if (value == null) 1L else 1L + FfiConverterTypeSpaceRoom.allocationSize_I7RO_PI(value)
    override fun write(value: SpaceRoom?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSpaceRoom.write(value, buf)
        }
    }
}

data class LeaveSpaceRoom(val spaceRoom: SpaceRoom, val isLastOwner: Boolean, val areCreatorsPrivileged: Boolean)

sealed class SpaceListUpdate
/**
 * A top-level class under the JVM name of the generated nested class SpaceListUpdate.Append, so
 * Kotlin source that writes SpaceListUpdate.Append does not resolve against this stub.
 */
data class `SpaceListUpdate$Append`(val values: List<SpaceRoom>) : SpaceListUpdate()
object `SpaceListUpdate$Clear` : SpaceListUpdate()
data class `SpaceListUpdate$PushFront`(val value: SpaceRoom) : SpaceListUpdate()
data class `SpaceListUpdate$PushBack`(val value: SpaceRoom) : SpaceListUpdate()
object `SpaceListUpdate$PopFront` : SpaceListUpdate()
object `SpaceListUpdate$PopBack` : SpaceListUpdate()
/**
 * Index is an Int here, while the generated binding has the SDK's u32 as a UInt; the JvmName gives
 * this getter a name shaped like that UInt getter's.
 */
data class `SpaceListUpdate$Insert`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: SpaceRoom) : SpaceListUpdate()
data class `SpaceListUpdate$Set`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: SpaceRoom) : SpaceListUpdate()
data class `SpaceListUpdate$Remove`(@get:JvmName("getIndex_pVg5ArA") val index: Int) : SpaceListUpdate()
data class `SpaceListUpdate$Truncate`(@get:JvmName("getLength_pVg5ArA") val length: Int) : SpaceListUpdate()
data class `SpaceListUpdate$Reset`(val values: List<SpaceRoom>) : SpaceListUpdate()

/** A space filter as FfiConverterSequenceTypeSpaceFilterUpdate reads one: a room, a byte, then a list of strings. */
data class SpaceFilter(val room: SpaceRoom, val byteValue: Byte, val strings: List<String>)

/**
 * Unlike the generated record converters, this is not an FfiConverterRustBuffer, so it has no lift
 * or lower of its own.
 */
object FfiConverterTypeSpaceFilter {
    @JvmStatic
    fun read(buf: ByteBuffer) = SpaceFilter(FfiConverterTypeSpaceRoom.read(buf), buf.get(), List(buf.getInt()) { FfiConverterString.read(buf) })

    @JvmStatic
    fun allocationSize_I7RO_PI_2(value: SpaceFilter): Long =
        FfiConverterTypeSpaceRoom.allocationSize_I7RO_PI(value.room) + 5L + value.strings.sumOf { FfiConverterString.allocationSize_I7RO_PI(it) }

    @JvmStatic
    fun write(value: SpaceFilter, buf: ByteBuffer) {
        FfiConverterTypeSpaceRoom.write(value.room, buf)
        buf.put(value.byteValue)
        buf.putInt(value.strings.size)
        value.strings.forEach { FfiConverterString.write(it, buf) }
    }
}

object FfiConverterSequenceTypeSpaceFilter : FfiConverterRustBuffer<List<SpaceFilter>> {
    override fun read(buf: ByteBuffer) = List(buf.getInt()) { FfiConverterTypeSpaceFilter.read(buf) }
    override fun allocationSize_I7RO_PI(value: List<SpaceFilter>) = 4L + value.sumOf { FfiConverterTypeSpaceFilter.allocationSize_I7RO_PI_2(it) }
    override fun write(value: List<SpaceFilter>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeSpaceFilter.write(it, buf) }
    }
}

sealed class SpaceFilterUpdate
data class `SpaceFilterUpdate$Append`(val values: List<SpaceFilter>) : SpaceFilterUpdate()
object `SpaceFilterUpdate$Clear` : SpaceFilterUpdate()
data class `SpaceFilterUpdate$PushFront`(val value: SpaceFilter) : SpaceFilterUpdate()
data class `SpaceFilterUpdate$PushBack`(val value: SpaceFilter) : SpaceFilterUpdate()
object `SpaceFilterUpdate$PopFront` : SpaceFilterUpdate()
object `SpaceFilterUpdate$PopBack` : SpaceFilterUpdate()
data class `SpaceFilterUpdate$Insert`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: SpaceFilter) : SpaceFilterUpdate()
data class `SpaceFilterUpdate$Set`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: SpaceFilter) : SpaceFilterUpdate()
data class `SpaceFilterUpdate$Remove`(@get:JvmName("getIndex_pVg5ArA") val index: Int) : SpaceFilterUpdate()
data class `SpaceFilterUpdate$Truncate`(@get:JvmName("getLength_pVg5ArA") val length: Int) : SpaceFilterUpdate()
data class `SpaceFilterUpdate$Reset`(val values: List<SpaceFilter>) : SpaceFilterUpdate()

interface SpaceRoomListEntriesListener {
    fun onUpdate(`rooms`: List<SpaceListUpdate>)
}

internal interface UniffiCallbackInterfaceSpaceRoomListEntriesListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `rooms`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSpaceRoomListEntriesListener : FfiConverterCallbackInterface<SpaceRoomListEntriesListener>()

interface SpaceRoomListPaginationStateListener {
    fun onUpdate(`paginationState`: uniffi.matrix_sdk_ui.SpaceRoomListPaginationState)
}

internal interface UniffiCallbackInterfaceSpaceRoomListPaginationStateListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `paginationState`: uniffi.matrix_sdk_ui.RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSpaceRoomListPaginationStateListener : FfiConverterCallbackInterface<SpaceRoomListPaginationStateListener>()

interface SpaceRoomListSpaceListener {
    fun onUpdate(`space`: SpaceRoom?)
}

internal interface UniffiCallbackInterfaceSpaceRoomListSpaceListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `space`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSpaceRoomListSpaceListener : FfiConverterCallbackInterface<SpaceRoomListSpaceListener>()

interface SpaceServiceJoinedSpacesListener {
    fun onUpdate(`roomUpdates`: List<SpaceListUpdate>)
}

internal interface UniffiCallbackInterfaceSpaceServiceJoinedSpacesListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `roomUpdates`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSpaceServiceJoinedSpacesListener : FfiConverterCallbackInterface<SpaceServiceJoinedSpacesListener>()

interface SpaceServiceSpaceFiltersListener {
    fun onUpdate(`filterUpdates`: List<SpaceFilterUpdate>)
}

internal interface UniffiCallbackInterfaceSpaceServiceSpaceFiltersListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `filterUpdates`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSpaceServiceSpaceFiltersListener : FfiConverterCallbackInterface<SpaceServiceSpaceFiltersListener>()
