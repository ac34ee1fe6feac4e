// Stands in for generated SDK records that first-commit wrappers and callbacks only name (event details, debug info, send handle, shields, send-queue and search updates) and for the listeners they are handed to.
package org.matrix.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.nio.ByteBuffer

/** A record that no line reads or writes a field of: it has none, so any two are equal. */
abstract class EmptyRecord {
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.hashCode()
    override fun toString() = javaClass.simpleName + "()"
}

/** The converter of an [EmptyRecord]: nothing goes on the wire. */
open class FfiConverterEmptyRecord<T>(private val create: () -> T) : FfiConverterRustBuffer<T> {
    override fun read(buf: ByteBuffer) = create()
    override fun allocationSize_I7RO_PI(value: T) = 0L
    override fun write(value: T, buf: ByteBuffer) = Unit
}

class EmbeddedEventDetails : EmptyRecord()

object FfiConverterTypeEmbeddedEventDetails : FfiConverterEmptyRecord<EmbeddedEventDetails>(::EmbeddedEventDetails)

class EventTimelineItemDebugInfo : EmptyRecord()

object FfiConverterTypeEventTimelineItemDebugInfo : FfiConverterEmptyRecord<EventTimelineItemDebugInfo>(::EventTimelineItemDebugInfo)

class SendHandle : EmptyRecord()

object FfiConverterOptionalTypeSendHandle : FfiConverterRustBuffer<SendHandle?> {
    override fun read(buf: ByteBuffer): SendHandle? = if (buf.get().toInt() == 0) null else SendHandle()
    /**
     * Every value is sized at the 1-byte tag, and only that tag is written or read. The real
     * SendHandle is a uniffi object, whose optional form also carries its 8-byte handle after a
     * tag of 1.
     */
    override fun allocationSize_I7RO_PI(value: SendHandle?) = 1L
    override fun write(value: SendHandle?, buf: ByteBuffer) {
        buf.put(if (value == null) 0 else 1)
    }
}

class ShieldState : EmptyRecord()

object FfiConverterTypeShieldState : FfiConverterEmptyRecord<ShieldState>(::ShieldState)

class RoomSendQueueUpdate : EmptyRecord()

object FfiConverterTypeRoomSendQueueUpdate : FfiConverterEmptyRecord<RoomSendQueueUpdate>(::RoomSendQueueUpdate)

interface SendQueueListener {
    fun onUpdate(`update`: RoomSendQueueUpdate)
}

internal interface UniffiCallbackInterfaceSendQueueListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `update`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSendQueueListener : FfiConverterCallbackInterface<SendQueueListener>()

class SearchServiceResultsUpdate : EmptyRecord()

object FfiConverterSequenceTypeSearchServiceResultsUpdate : FfiConverterRustBuffer<List<SearchServiceResultsUpdate>> {
    override fun read(buf: ByteBuffer) = List(buf.getInt()) { SearchServiceResultsUpdate() }
    /**
     * Only the 4-byte count travels, so reading back three updates gives three empty records; the
     * generated converter also carries each update's content.
     */
    override fun allocationSize_I7RO_PI(value: List<SearchServiceResultsUpdate>) = 4L
    override fun write(value: List<SearchServiceResultsUpdate>, buf: ByteBuffer) {
        buf.putInt(value.size)
    }
}

interface SearchServiceResultsListener {
    fun onUpdate(`updates`: List<SearchServiceResultsUpdate>)
}

internal interface UniffiCallbackInterfaceSearchServiceResultsListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `updates`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSearchServiceResultsListener : FfiConverterCallbackInterface<SearchServiceResultsListener>()

interface SearchServicePaginationStateListener {
    fun onUpdate(`paginationState`: uniffi.matrix_sdk_ui.SearchServicePaginationState)
}

internal interface UniffiCallbackInterfaceSearchServicePaginationStateListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `paginationState`: uniffi.matrix_sdk_ui.RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeSearchServicePaginationStateListener : FfiConverterCallbackInterface<SearchServicePaginationStateListener>()
