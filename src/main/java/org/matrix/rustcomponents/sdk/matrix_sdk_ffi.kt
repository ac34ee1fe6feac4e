/*
 * Native calls in this package report their outcome through a UniffiRustCallStatus that the native
 * side fills in, and uniffiCheckCallStatus turns it into a return or an exception. Values that are
 * not primitives cross as a RustBuffer, which is allocated and freed through RustBuffer$Companion
 * and written and read big-endian by the converters. uniffiRustCallAsync drives async native
 * calls, parking each poll's continuation in a handle map until the native callback resumes it.
 * Native objects are freed by clean actions registered with a Cleaner, which run when their
 * wrapper becomes unreachable or is cleaned explicitly.
 */
@file:Suppress("NAME_SHADOWING", "FunctionName", "ClassName", "ObjectPropertyName")

package org.matrix.rustcomponents.sdk

// Generated binding runtime of the matrix_sdk_ffi component: buffers, call status, error handlers,
// the call helpers, handle maps, the cleaner and the primitive converters.

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * JNA lays out fields in this order, so it must match the native struct exactly.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    /**
     * The number of bytes in use, at most capacity; asByteBuffer exposes only these bytes.
     */
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    /**
     * With JNA, ByValue passes the struct itself to a native function, and ByReference passes a
     * pointer to it.
     */
    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    // The Java callers reach the same functions through the top-level `RustBuffer$Companion`.
    companion object Alloc {
        internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue = `RustBuffer$Companion`.alloc(size.toLong())

        internal fun free(buf: RustBuffer.ByValue) = `RustBuffer$Companion`.`free$sdk_android_release`(buf)
    }

    /**
     * Returns null when data is null. The view spans len bytes, not capacity, and is big-endian to
     * match the converters' writes.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}

object `RustBuffer$Companion` {
    @JvmStatic
    fun alloc(size: Long): RustBuffer.ByValue {
        val status = UniffiRustCallStatus()
        // The native side fills status, which is checked before the returned buffer is inspected.
        val value = UniffiLib.ffi_matrix_sdk_ffi_rustbuffer_alloc(size, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        // check throws IllegalStateException, with the requested size in its message, if the
        // native allocation returned no memory.
        check(value.data != null) {
            "RustBuffer.alloc() returned null data pointer (size=${size.toULong()})"
        }
        return value
    }

    @JvmStatic
    fun `free$sdk_android_release`(buf: RustBuffer.ByValue) {
        val status = UniffiRustCallStatus()
        UniffiLib.ffi_matrix_sdk_ffi_rustbuffer_free(buf, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
}

/**
 * JNA lays out these fields in this order, so it must match the native struct.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    /**
     * The native side sets this to one of the three codes below; any other value is reported as an
     * unknown status.
     */
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS
    fun isError(): Boolean = code == UNIFFI_CALL_ERROR
    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR

    companion object {
        /**
         * Builds a by-value status from a code and an error buffer.
         */
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}

internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

class InternalException(message: String) : kotlin.Exception(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        // There is no typed error to decode, so the buffer is freed unread and a generic exception
        // is returned.
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/**
 * Success returns normally. An error code throws whatever the handler lifts from the error buffer.
 * A panic code throws InternalException with the buffer's text, or "Rust panic" when the buffer is
 * empty. For example, code 2 with len 0 gives "Rust panic".
 */
internal fun <E : kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        if (status.error_buf.len > 0) {
            // FfiConverterString.lift frees the error buffer after reading it.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/** The Java callers' entry to [uniffiCheckCallStatus]. */
@JvmName("_access\$uniffiCheckCallStatus")
fun <E : kotlin.Exception> accessUniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) =
    uniffiCheckCallStatus(errorHandler, status)

/**
 * The callback runs first with a fresh status, and its result is returned only if the status then
 * checks as success; on failure that result is dropped and the exception propagates.
 */
internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)

/**
 * Same as uniffiRustCall: call errors are lifted by the null handler.
 */
internal inline fun <U> rustCall(callback: (UniffiRustCallStatus) -> U): U = uniffiRustCall(callback)

/**
 * Used when native code calls into Kotlin. A thrown Exception is not propagated; it is stored in
 * callStatus as an unexpected error holding e.toString(), and writeReturn is skipped. Throwables
 * that are not Exceptions still propagate.
 */
internal inline fun <T> uniffiTraitInterfaceCall(callStatus: UniffiRustCallStatus, makeCall: () -> T, writeReturn: (T) -> Unit) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

/**
 * READY ends polling; MAYBE_READY makes uniffiRustCallAsync poll again.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()
internal const val UNIFFI_RUST_FUTURE_POLL_MAYBE_READY = 1.toByte()

/** The suspended callers of [uniffiRustCallAsync], by the handle the native side is given for each poll. */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/** The native side calls this when a polled future may have moved on, with the poll's handle and result. */
interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}

internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(`data`: Long, `pollResult`: Byte) {
        // remove, not get, so each handle resumes its continuation at most once; an unknown handle
        // throws InternalException.
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}

/**
 * Awaits a native future: polls it until ready, completes it (its status checked with [errorHandler]),
 * lifts the result and frees the future, also when polling or completing fails.
 */
internal suspend fun <T, F, E : kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    // Each poll suspends, with its continuation stored under a fresh handle that the native
    // callback uses to resume it with the poll result. For example, MAYBE_READY, MAYBE_READY,
    // READY means three polls and three handles.
    try {
        do {
            // If the coroutine is cancelled while suspended, the exception leaves the loop and the
            // finally block still frees the future.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(rustFuture, uniffiRustFutureContinuationCallbackImpl, uniffiContinuationHandleMap.insert(continuation))
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)
        // The completion status is checked with errorHandler before liftFunc sees the value, so an
        // error result throws instead of lifting.
        return liftFunc(uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) })
    } finally {
        // The future is freed exactly once, after success, failure or cancellation alike.
        freeFunc(rustFuture)
    }
}

/** Maps the handles handed to the native side back to the Kotlin objects of a callback interface. */
class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    /**
     * Starting at 1 means 0 is never issued as a handle; getAndAdd hands out 1, 2, 3 and so on.
     */
    private val counter = AtomicLong(1)

    val size: Int
        get() = map.size

    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(1)
        map.put(handle, obj)
        return handle
    }

    /**
     * The same object is stored again under a new handle, and each of the two handles must be
     * removed on its own.
     */
    fun clone(handle: Long): Long = insert(get(handle))

    fun get(handle: Long): T = map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    /**
     * get leaves the entry in place while remove drops it; both throw for an unknown handle.
     */
    fun remove(handle: Long): T = map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
}

interface Disposable {
    fun destroy()

    // Not named Companion: the Java callers use the top-level `Disposable$Companion`.
    companion object Destroyer {
        fun destroy(vararg args: Any?) = `Disposable$Companion`.destroy(*args)
    }
}

/** The Java callers' `Disposable$Companion.destroy(Object...)`: destroys each argument that can be. */
object `Disposable$Companion` {
    @JvmStatic
    fun destroy(vararg args: Any?) {
        for (arg in args) {
            when (arg) {
                is Disposable -> arg.destroy()
                is ArrayList<*> -> for (item in arg) if (item is Disposable) item.destroy()
                is Map<*, *> -> for (item in arg.values) if (item is Disposable) item.destroy()
                is Iterable<*> -> for (item in arg) if (item is Disposable) item.destroy()
            }
        }
    }
}

interface UniffiCleaner {
    // Nested spelling for the Kotlin callers; Java names the top-level type.
    typealias Cleanable = `UniffiCleaner$Cleanable`

    fun register(value: Any, cleanUpTask: Runnable): `UniffiCleaner$Cleanable`

    companion object {
        fun create(): UniffiCleaner = JavaLangRefCleaner()
    }
}

private class JavaLangRefCleaner : UniffiCleaner {
    /**
     * Each instance creates its own java.lang.ref.Cleaner, which runs clean actions on its own
     * thread.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    /**
     * cleanUpTask must not refer to value, or value never becomes phantom-reachable and the task
     * only runs through an explicit clean().
     */
    override fun register(value: Any, cleanUpTask: Runnable): `UniffiCleaner$Cleanable` =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}

private class JavaLangRefCleanable(val cleanable: java.lang.ref.Cleaner.Cleanable) : `UniffiCleaner$Cleanable` {
    /**
     * java.lang.ref.Cleaner.Cleanable runs its action at most once, whether clean() is called here
     * or by the cleaner.
     */
    override fun clean() = cleanable.clean()
}

interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize_I7RO_PI(value: KotlinType): Long
    fun write(value: KotlinType, buf: ByteBuffer)
}

/** A converter whose values cross as a RustBuffer; the bodies are in `FfiConverterRustBuffer$DefaultImpls`. */
@JvmDefaultWithoutCompatibility
interface FfiConverterRustBuffer<KotlinType> {
    /**
     * read throws UnsupportedOperationException unless an implementation overrides it, so
     * liftFromRustBuffer works only for converters that do.
     */
    fun read(buf: ByteBuffer): KotlinType = throw UnsupportedOperationException("read")
    fun allocationSize_I7RO_PI(value: KotlinType): Long
    fun write(value: KotlinType, buf: ByteBuffer)

    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue =
        `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(this, value)

    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType =
        `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)

    fun lift(value: RustBuffer.ByValue): KotlinType = liftFromRustBuffer(value)
    fun lower(value: KotlinType): RustBuffer.ByValue = lowerIntoRustBuffer(value)
}

/** Enums cross as their 1-based ordinal; a tag past the last constant is an error. */
fun <E : Enum<E>> readEnum(values: Array<E>, buf: ByteBuffer): E =
    try {
        // Tags are 1-based: tag 1 gives values[0]. Tag 0 indexes -1, and a tag above values.size
        // indexes past the end; both are rethrown as RuntimeException.
        values[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte lifts to true, and lower writes only 1 or 0.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0
    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())
    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()
    override fun allocationSize_I7RO_PI(value: Boolean) = 1L
    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            // The bytes are copied out before the finally block frees the buffer, which happens
            // even if reading fails.
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        // Reads a 4-byte big-endian byte count and then that many bytes; the buffer belongs to the
        // enclosing read, so nothing is freed here.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    private fun toUtf8(value: String): ByteBuffer =
        Charsets.UTF_8.newEncoder().run {
            // Malformed input, such as a lone surrogate, makes encode throw instead of
            // substituting a replacement.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        // The buffer is sized to the exact encoded length; for example, "é" takes 2 bytes.
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    /**
     * Upper bound of 3 bytes per UTF-16 char plus the 4-byte prefix. For example, "hé" estimates 4
     * + 2 * 3 = 10, while write uses 4 + 3 = 7.
     */
    override fun allocationSize_I7RO_PI(value: String): Long = 4L + value.length.toLong() * 3L

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        // The prefix counts encoded bytes, not chars.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}

object FfiConverterOptionalString : FfiConverterRustBuffer<String?> {
    /**
     * A tag byte of 0 means null, and any other tag means a string follows.
     */
    override fun read(buf: ByteBuffer): String? =
        if (buf.get().toInt() == 0) null else FfiConverterString.read(buf)

    /**
     * Null takes the single tag byte; "ab" takes 1 + 10 = 11.
     */
    override fun allocationSize_I7RO_PI(value: String?): Long =
        if (value == null) 1L else 1L + FfiConverterString.allocationSize_I7RO_PI(value)

    override fun write(value: String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}

object FfiConverterOptionalUInt : FfiConverterRustBuffer<UInt?> {
    override fun read(buf: ByteBuffer): UInt? = if (buf.get().toInt() == 0) null else buf.getInt().toUInt()

    /**
     * 1 tag byte plus a 4-byte int.
     */
    override fun allocationSize_I7RO_PI(value: UInt?): Long = if (value == null) 1L else 5L

    override fun write(value: UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            // toInt keeps the bits, so 4294967295u is written as -1 and read back to the same
            // value by toUInt.
            buf.putInt(value.toInt())
        }
    }
}

object FfiConverterOptionalByteArray : FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer): ByteArray? =
        if (buf.get().toInt() == 0) null else ByteArray(buf.getInt()).also { buf.get(it) }

    /**
     * Tag, 4-byte length and the bytes, so a 3-byte array takes 8.
     */
    override fun allocationSize_I7RO_PI(value: ByteArray?): Long = if (value == null) 1L else 5L + value.size

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            buf.putInt(value.size)
            buf.put(value)
        }
    }
}
