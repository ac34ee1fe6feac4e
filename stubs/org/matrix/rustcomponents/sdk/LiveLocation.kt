// Stands in for the generated live-location types of the SDK bindings (shares, last locations, their list updates): the fields and layout the first-commit converters write.
@file:Suppress("ClassName")

package org.matrix.rustcomponents.sdk

import java.nio.ByteBuffer

/** A location; no line reads a field of it, so it has none (nothing on the wire). */
class LocationContent : EmptyRecord()

object FfiConverterTypeLocationContent {
    @JvmStatic
    fun read(buf: ByteBuffer) = LocationContent()

    @JvmStatic
    fun allocationSize_I7RO_PI_2(value: LocationContent) = 0L

    @JvmStatic
    fun write(value: LocationContent, buf: ByteBuffer) = Unit
}

data class LastLocation(val location: LocationContent, @get:JvmName("getTs_s_VKNKU") val ts: Long)

/** A live location share, with the fields FfiConverterSequenceTypeLiveLocationShare writes, in its order. */
data class LiveLocationShare(
    val lastLocation: LastLocation?,
    val userId: String,
    @get:JvmName("getStartTs_s_VKNKU") val startTs: Long,
    @get:JvmName("getTimeout_s_VKNKU") val timeout: Long,
    val beaconId: String,
)

object FfiConverterTypeLiveLocationShare {
    /** Reads one share in the order the sequence converters write it. */
    @JvmStatic
    fun read_2(buf: ByteBuffer): LiveLocationShare {
        val lastLocation = if (buf.get().toInt() == 0) null else LastLocation(FfiConverterTypeLocationContent.read(buf), buf.getLong())
        return LiveLocationShare(lastLocation, FfiConverterString.read(buf), buf.getLong(), buf.getLong(), FfiConverterString.read(buf))
    }
}

sealed class LiveLocationShareUpdate
data class `LiveLocationShareUpdate$Append`(val values: List<LiveLocationShare>) : LiveLocationShareUpdate()
object `LiveLocationShareUpdate$Clear` : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$PushFront`(val value: LiveLocationShare) : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$PushBack`(val value: LiveLocationShare) : LiveLocationShareUpdate()
object `LiveLocationShareUpdate$PopFront` : LiveLocationShareUpdate()
object `LiveLocationShareUpdate$PopBack` : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$Insert`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: LiveLocationShare) : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$Set`(@get:JvmName("getIndex_pVg5ArA") val index: Int, val value: LiveLocationShare) : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$Remove`(@get:JvmName("getIndex_pVg5ArA") val index: Int) : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$Truncate`(@get:JvmName("getLength_pVg5ArA") val length: Int) : LiveLocationShareUpdate()
data class `LiveLocationShareUpdate$Reset`(val values: List<LiveLocationShare>) : LiveLocationShareUpdate()
