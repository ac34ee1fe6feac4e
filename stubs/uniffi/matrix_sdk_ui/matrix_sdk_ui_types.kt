// Stands in for the matrix_sdk_ui bindings the sdk callbacks use (its RustBuffer and two pagination states) and for that library's buffer free.

package uniffi.matrix_sdk_ui

import com.sun.jna.Pointer
import com.sun.jna.Structure
import org.matrix.rustcomponents.sdk.EmptyRecord
import org.matrix.rustcomponents.sdk.NativeHeap

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
}

/** A pagination state; no line names its content, so it carries none (nothing on the wire). */
class SpaceRoomListPaginationState : EmptyRecord()

/** A pagination state; no line names its content, so it carries none (nothing on the wire). */
class SearchServicePaginationState : EmptyRecord()

/** Lifting takes the buffer over and frees it. */
private fun <T> liftEmpty(value: RustBuffer.ByValue, item: T): T {
    try {
        if (value.len != 0L) throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
        return item
    } finally {
        NativeHeap.free(value.data)
    }
}

object FfiConverterTypeSpaceRoomListPaginationState {
    fun lift(value: RustBuffer.ByValue) = liftEmpty(value, SpaceRoomListPaginationState())
}

object FfiConverterTypeSearchServicePaginationState {
    fun lift(value: RustBuffer.ByValue) = liftEmpty(value, SearchServicePaginationState())
}
