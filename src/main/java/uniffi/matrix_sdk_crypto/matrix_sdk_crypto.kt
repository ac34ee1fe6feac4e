/*
 * Provides the call-status check and RustBuffer converters for the matrix_sdk_crypto component. A
 * native call fills a UniffiRustCallStatus, and uniffiCheckCallStatus turns any status other than
 * 0 into an InternalException. Each converter sizes, writes and reads one Kotlin type as bytes in
 * a ByteBuffer; lower wraps that in a RustBuffer. Two interchangeable UniffiCleaner
 * implementations run a clean-up task when a registered object becomes unreachable: one on the
 * platform Cleaner, one on the JNA Cleaner. findLibraryName chooses the native library, and a
 * system property can override it.
 */
@file:Suppress("FunctionName", "ClassName")

package uniffi.matrix_sdk_crypto

// Generated binding runtime of the matrix_sdk_crypto component: call status, its check, the
// converter interface and the library name.

import com.sun.jna.Structure
import java.nio.ByteBuffer
import org.matrix.rustcomponents.sdk.readEnum

/**
 * JNA lays the fields out in this order, so code must come before error_buf to match the native
 * struct.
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
    /**
     * Code 0 is success. Codes 1 and 2 free the error buffer unread, so its content never reaches
     * the message. Any other code is reported with its raw value.
     */
    when (status.code.toInt()) {
        0 -> return
        1 -> {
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

/**
 * read throws unless overridden, so write-only converters need only the size and write methods.
 */
@JvmDefaultWithoutCompatibility
interface FfiConverterRustBuffer<KotlinType> {
    fun allocationSize_I7RO_PI(value: KotlinType): Long
    fun write(value: KotlinType, buf: ByteBuffer)
    fun read(buf: ByteBuffer): KotlinType = throw UnsupportedOperationException("read")
}

/**
 * The system property, when set, replaces the default library name.
 */
internal fun findLibraryName(): String {
    val libOverride = System.getProperty("uniffi.component.matrix_sdk_crypto.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "matrix_sdk_ffi"
}

data class RawX509Signature(
    val `signatureBytes`: ByteArray,
    val `certificateChain`: String,
    val `signatureScheme`: X509SignatureScheme,
)

interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable
}

/** The platform's java.lang.ref.Cleaner (Android 14 and later). */
internal class AndroidSystemCleaner : UniffiCleaner {
    /**
     * Each instance creates its own java.lang.ref.Cleaner, which runs tasks on its own thread.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}

/** JNA's own cleaner thread, for Android versions without java.lang.ref.Cleaner. */
internal class UniffiJnaCleaner : UniffiCleaner {
    /**
     * Registrations go through the Cleaner that JNA's getCleaner returns, not a new one per
     * instance.
     */
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}

/**
 * The wire form is the 4-byte value ordinal + 1. For example, the first constant is written as 1,
 * and reordering the constants changes the codes.
 */
object FfiConverterTypeCollectStrategy : FfiConverterRustBuffer<CollectStrategy> {
    override fun read(buf: ByteBuffer) = readEnum(CollectStrategy.values(), buf)
    override fun allocationSize_I7RO_PI(value: CollectStrategy) = 4L
    override fun write(value: CollectStrategy, buf: ByteBuffer) { buf.putInt(value.ordinal + 1) }
    fun lower(value: CollectStrategy): RustBuffer.ByValue = `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(this, value)
}

/** The decryption settings; no line builds one or names a field, so it holds none. */
class DecryptionSettings

/**
 * Writes no bytes and reads none. The size is 0 and read returns a fresh instance, so a lowered
 * value carries no data.
 */
object FfiConverterTypeDecryptionSettings : FfiConverterRustBuffer<DecryptionSettings> {
    override fun read(buf: ByteBuffer) = DecryptionSettings()

    override fun allocationSize_I7RO_PI(value: DecryptionSettings) = 0L

    override fun write(value: DecryptionSettings, buf: ByteBuffer) = Unit

    fun lower(value: DecryptionSettings): RustBuffer.ByValue = `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(this, value)
}
