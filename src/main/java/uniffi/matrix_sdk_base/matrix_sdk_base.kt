/*
 * Checks native call results and encodes enums for the matrix_sdk_base component. Each native call
 * fills a UniffiRustCallStatus, and uniffiCheckCallStatus turns any code other than 0 into an
 * InternalException. For codes 1 and 2 it first frees the error buffer through
 * RustBuffer$Companion. FfiConverterTypeDmRoomDefinition encodes its enum as a four-byte 1-based
 * tag.
 */
@file:Suppress("FunctionName", "ClassName")

package uniffi.matrix_sdk_base

// Generated binding runtime of the matrix_sdk_base component: call status, its check, the
// converter interface and the library name.

import com.sun.jna.Structure
import java.nio.ByteBuffer
import org.matrix.rustcomponents.sdk.readEnum

/**
 * JNA lays the struct out in this field order, which must match the native status struct.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue
}

class InternalException(message: String) : kotlin.Exception(message)

/** Any status but success fails the call; the native side of these converters reports no typed errors. */
@JvmName("_access\$uniffiCheckCallStatus")
fun uniffiCheckCallStatus(status: UniffiRustCallStatus) {
    when (status.code.toInt()) {
        0 -> return
        1 -> {
            // Freed before throwing, because once the exception is raised nothing else here
            // releases the error buffer.
            `RustBuffer$Companion`.`free$sdk_android_release`(status.error_buf)
            throw InternalException("Unexpected CALL_ERROR")
        }
        2 -> {
            `RustBuffer$Companion`.`free$sdk_android_release`(status.error_buf)
            throw InternalException("Rust panic")
        }
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

@JvmDefaultWithoutCompatibility
interface FfiConverterRustBuffer<KotlinType> {
    fun allocationSize_I7RO_PI(value: KotlinType): Long
    fun write(value: KotlinType, buf: ByteBuffer)
    /**
     * Converters that only write can leave read out; calling it then throws
     * UnsupportedOperationException.
     */
    fun read(buf: ByteBuffer): KotlinType = throw UnsupportedOperationException("read")
}

internal fun findLibraryName(): String {
    // Setting this system property replaces the default library name; without it, matrix_sdk_ffi
    // is used.
    val libOverride = System.getProperty("uniffi.component.matrix_sdk_base.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "matrix_sdk_ffi"
}

object FfiConverterTypeDmRoomDefinition : FfiConverterRustBuffer<DmRoomDefinition> {
    override fun read(buf: ByteBuffer) = readEnum(DmRoomDefinition.values(), buf)
    override fun allocationSize_I7RO_PI(value: DmRoomDefinition) = 4L
    /**
     * Example: the first entry goes out as 1. The tag depends on the enum's declaration order.
     */
    override fun write(value: DmRoomDefinition, buf: ByteBuffer) { buf.putInt(value.ordinal + 1) }
    fun lower(value: DmRoomDefinition): RustBuffer.ByValue = `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(this, value)
}
