// Stands in for the generated thread-list types of the SDK bindings (items, the update variants ThreadListUpdate.java names, the item event's parts, the entries listener).
@file:Suppress("ClassName")

package org.matrix.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import java.nio.ByteBuffer

/** A thread-list item; no line reads a field of it, so it has none (nothing on the wire) and nothing to release. */
class ThreadListItem : EmptyRecord(), Disposable {
    override fun destroy() = Unit
}

object FfiConverterTypeThreadListItem : FfiConverterEmptyRecord<ThreadListItem>(::ThreadListItem)

// The variants that ThreadListUpdate.destroy() names besides Append and Reset, in its order.
class `ThreadListUpdate$Clear` : ThreadListUpdate()
data class `ThreadListUpdate$PushFront`(val value: ThreadListItem) : ThreadListUpdate()
data class `ThreadListUpdate$PushBack`(val value: ThreadListItem) : ThreadListUpdate()
class `ThreadListUpdate$PopFront` : ThreadListUpdate()
class `ThreadListUpdate$PopBack` : ThreadListUpdate()
data class `ThreadListUpdate$Insert`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: ThreadListItem) : ThreadListUpdate()
data class `ThreadListUpdate$Set`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: ThreadListItem) : ThreadListUpdate()
data class `ThreadListUpdate$Remove`(@get:JvmName("getIndex_pVg5ArA") val index: Int) : ThreadListUpdate()
data class `ThreadListUpdate$Truncate`(@get:JvmName("getLength_pVg5ArA") val length: Int) : ThreadListUpdate()

/**
 * A list of thread-list updates, laid out as the other list-update sequences of these bindings: a count, then
 * per update its 1-based tag (in ThreadListUpdate.destroy()'s order) and payload.
 */
object FfiConverterSequenceTypeThreadListItemsUpdate : FfiConverterRustBuffer<List<ThreadListUpdate>> {
    private val item = FfiConverterTypeThreadListItem

    private fun items(buf: ByteBuffer) = ArrayList(List(buf.getInt()) { item.read(buf) })

    override fun read(buf: ByteBuffer): List<ThreadListUpdate> = List(buf.getInt()) {
        when (buf.getInt()) {
            1 -> `ThreadListUpdate$Append`(items(buf))
            2 -> `ThreadListUpdate$Clear`()
            3 -> `ThreadListUpdate$PushFront`(item.read(buf))
            4 -> `ThreadListUpdate$PushBack`(item.read(buf))
            5 -> `ThreadListUpdate$PopFront`()
            6 -> `ThreadListUpdate$PopBack`()
            7 -> `ThreadListUpdate$Insert`(buf.getInt(), item.read(buf))
            8 -> `ThreadListUpdate$Set`(buf.getInt(), item.read(buf))
            9 -> `ThreadListUpdate$Remove`(buf.getInt())
            10 -> `ThreadListUpdate$Truncate`(buf.getInt())
            11 -> `ThreadListUpdate$Reset`(items(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize_I7RO_PI(value: List<ThreadListUpdate>) = 4L + value.sumOf { update ->
        when (update) {
            is `ThreadListUpdate$Append` -> 8L + update.values.sumOf { item.allocationSize_I7RO_PI(it) }
            is `ThreadListUpdate$Reset` -> 8L + update.values.sumOf { item.allocationSize_I7RO_PI(it) }
            is `ThreadListUpdate$PushFront` -> 4L + item.allocationSize_I7RO_PI(update.value)
            is `ThreadListUpdate$PushBack` -> 4L + item.allocationSize_I7RO_PI(update.value)
            is `ThreadListUpdate$Insert` -> 8L + item.allocationSize_I7RO_PI(update.value)
            is `ThreadListUpdate$Set` -> 8L + item.allocationSize_I7RO_PI(update.value)
            is `ThreadListUpdate$Remove`, is `ThreadListUpdate$Truncate` -> 8L
            else -> 4L
        }
    }

    override fun write(value: List<ThreadListUpdate>, buf: ByteBuffer) {
        buf.putInt(value.size)
        for (update in value) {
            when (update) {
                is `ThreadListUpdate$Append` -> { buf.putInt(1); buf.putInt(update.values.size); update.values.forEach { item.write(it, buf) } }
                is `ThreadListUpdate$Clear` -> buf.putInt(2)
                is `ThreadListUpdate$PushFront` -> { buf.putInt(3); item.write(update.value, buf) }
                is `ThreadListUpdate$PushBack` -> { buf.putInt(4); item.write(update.value, buf) }
                is `ThreadListUpdate$PopFront` -> buf.putInt(5)
                is `ThreadListUpdate$PopBack` -> buf.putInt(6)
                is `ThreadListUpdate$Insert` -> { buf.putInt(7); buf.putInt(update.index); item.write(update.value, buf) }
                is `ThreadListUpdate$Set` -> { buf.putInt(8); buf.putInt(update.index); item.write(update.value, buf) }
                is `ThreadListUpdate$Remove` -> { buf.putInt(9); buf.putInt(update.index) }
                is `ThreadListUpdate$Truncate` -> { buf.putInt(10); buf.putInt(update.length) }
                is `ThreadListUpdate$Reset` -> { buf.putInt(11); buf.putInt(update.values.size); update.values.forEach { item.write(it, buf) } }
            }
        }
    }
}

interface ThreadListEntriesListener {
    fun onUpdate(`diff`: List<ThreadListUpdate>)
}

internal interface UniffiCallbackInterfaceThreadListEntriesListenerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `diff`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

object FfiConverterTypeThreadListEntriesListener : FfiConverterCallbackInterface<ThreadListEntriesListener>()

/** The event of a thread-list item, with the fields FfiConverterTypeThreadListItemEvent reads, in its order. */
data class ThreadListItemEvent(
    val eventId: String,
    @get:JvmName("getTimestamp_s_VKNKU") val timestamp: Long,
    val sender: String,
    val senderProfile: ProfileDetails,
    val isOwn: Boolean,
    val content: TimelineItemContent?,
)

/** A sender's profile; no line reads a field of it, so it has none (nothing on the wire). */
class ProfileDetails : EmptyRecord()

object FfiConverterTypeProfileDetails : FfiConverterEmptyRecord<ProfileDetails>(::ProfileDetails)

/** An item's content; no line reads a field of it, so it has none (nothing on the wire). */
class TimelineItemContent : EmptyRecord()

object FfiConverterTypeTimelineItemContent : FfiConverterEmptyRecord<TimelineItemContent>(::TimelineItemContent)
