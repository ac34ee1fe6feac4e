/*
 * Supports the wysiwyg_composer bindings: it checks native call statuses, converts values to and
 * from bytes, and cleans up native handles. A native call fills a UniffiRustCallStatus, and
 * uniffiCheckCallStatus either returns or throws, lifting error bytes through the handler it is
 * given. Converters write values into a ByteBuffer as 4-byte ints, 1-based enum codes and
 * length-prefixed UTF-8 strings, and read them back in the same order.
 * FfiConverterRustBuffer$DefaultImpls wraps that into a RustBuffer. ComposerUpdate ties its native
 * handle to a cleaner, so the handle is freed on close or once the object is unreachable.
 */
@file:Suppress("FunctionName", "ClassName")

package uniffi.wysiwyg_composer

// Generated binding runtime and types of the wysiwyg_composer component that ComposerModel uses.

import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/** The Java callers' static entry to the companion's alloc and free. */
object `RustBuffer$Companion` {
    /**
     * Widens the signed Int size to the unsigned size RustBuffer.alloc takes.
     */
    @JvmStatic
    fun `alloc_VKZWuLQ$library_release`(size: Int): RustBuffer.ByValue = RustBuffer.alloc(size.toULong())

    @JvmStatic
    fun `free$library_release`(buf: RustBuffer.ByValue) = RustBuffer.free(buf)
}

/**
 * Field order must match the native struct: the status code first, then the error buffer.
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    /**
     * The status codes are 0 for success, 1 for a declared error and 2 for a panic.
     * uniffiCheckCallStatus treats any other value as unknown.
     */
    fun isSuccess(): Boolean = code.toInt() == 0
    fun isError(): Boolean = code.toInt() == 1
    fun isPanic(): Boolean = code.toInt() == 2
}

/**
 * As a RuntimeException, it can pass through Java callers such as the clean action's run() without
 * a throws clause.
 */
class InternalException(message: String) : RuntimeException(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * Used where a call has no typed error: it frees the error bytes without reading them and returns
 * a generic exception.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

/**
 * A declared error is lifted by the given handler, which also owns freeing the buffer. A panic
 * with bytes becomes an InternalException whose message is the buffer decoded as UTF-8;
 * FfiConverterString.lift frees the buffer. A panic with an empty buffer gets a fixed message.
 */
@JvmName("_access\$uniffiCheckCallStatus")
fun <E : kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A zero length means the panic carried no message to decode.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * register returns a handle whose clean() runs the task now instead of waiting for the value to
 * become unreachable.
 */
interface UniffiCleaner {
    fun register(value: Any, cleanUpTask: Runnable): `UniffiCleaner$Cleanable`

    companion object {
        /**
         * Each create() call builds a new java.lang.ref.Cleaner with its own thread.
         */
        fun create(): UniffiCleaner = object : UniffiCleaner {
            val cleaner = java.lang.ref.Cleaner.create()

            override fun register(value: Any, cleanUpTask: Runnable): `UniffiCleaner$Cleanable` {
                val cleanable = cleaner.register(value, cleanUpTask)
                return `UniffiCleaner$Cleanable` { cleanable.clean() }
            }
        }
    }
}

/**
 * All three defaults throw, so a converter overrides only the operations it uses, and calling a
 * missing one fails loudly.
 */
@JvmDefaultWithoutCompatibility
interface FfiConverterRustBuffer<KotlinType> {
    fun read(buf: ByteBuffer): KotlinType = throw UnsupportedOperationException("read")
    fun allocationSize_I7RO_PI(value: KotlinType): Long = throw UnsupportedOperationException("allocationSize")
    fun write(value: KotlinType, buf: ByteBuffer): Unit = throw UnsupportedOperationException("write")
}

object FfiConverterString {
    /**
     * Takes ownership of the buffer: it copies exactly len bytes, decodes them as UTF-8 and frees
     * the buffer in finally, even if decoding fails.
     */
    @JvmStatic
    fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    /**
     * The buffer is sized to the UTF-8 byte count, not the character count. For example, "é" is
     * one character but two bytes.
     */
    @JvmStatic
    fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    /**
     * Reads a 4-byte byte-count prefix, then that many bytes, matching write.
     */
    fun read(buf: ByteBuffer): String {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    /**
     * This is an upper bound: 4 bytes for the prefix plus 3 per UTF-16 char, which also covers a
     * surrogate pair's 4 bytes. For example, "héllo" reserves 4 + 15 = 19 bytes but writes 4 + 6 =
     * 10.
     */
    fun allocationSize(value: String): Long = 4L + value.length.toLong() * 3L

    /**
     * The prefix holds the encoded byte count, so read knows exactly how many bytes to take.
     */
    fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }

    /**
     * With REPORT, malformed input such as an unpaired surrogate makes encode throw instead of
     * being silently replaced.
     */
    private fun toUtf8(value: String): ByteBuffer =
        Charsets.UTF_8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
}

/** The methods of [ComposerModel]. */
interface ComposerModelInterface

/** The result of one edit: a handle to the native update. */
class ComposerUpdate(private val handle: Long) : AutoCloseable {
    /**
     * Class id 1 makes the clean action free the native value as a ComposerUpdate. Because clean()
     * runs the task at most once, close() and later unreachability free the handle only once.
     */
    private val cleanable = UniffiLib.CLEANER.register(this, `ComposerModel$UniffiCleanAction`(handle, 1))

    override fun close() = cleanable.clean()
}

/**
 * The converters send ordinal + 1, so the order of these constants is part of the wire format.
 */
enum class ComposerAction {
    BOLD, ITALIC, STRIKE_THROUGH, UNDERLINE, INLINE_CODE, LINK, UNDO, REDO, ORDERED_LIST, UNORDERED_LIST, INDENT, UNINDENT,
    CODE_BLOCK, QUOTE,
}

enum class ActionState {
    ENABLED, REVERSED, DISABLED,
}

/**
 * On the wire, CreateWithText is tag 1, Create is tag 2, and Edit is tag 3 followed by its url.
 */
sealed class LinkAction {
    object CreateWithText : LinkAction()
    object Create : LinkAction()
    data class Edit(val `url`: String) : LinkAction()
}

data class MentionsState(
    val `userIds`: List<String>,
    val `roomIds`: List<String>,
    val `roomAliases`: List<String>,
    val `hasAtRoomMention`: Boolean,
)

enum class PatternKey {
    AT, HASH, SLASH, COLON,
}

data class SuggestionPattern(
    val `key`: PatternKey,
    val `text`: String,
    val `start`: UInt,
    val `end`: UInt,
)

data class Attribute(
    val `key`: String,
    val `value`: String,
)

/**
 * On the wire, HtmlParseException is tag 1 and MarkdownParseException is tag 2, each followed by
 * its message as a string.
 */
sealed class DomCreationException(message: String) : kotlin.Exception(message) {
    class HtmlParseException(message: String) : DomCreationException(message)
    class MarkdownParseException(message: String) : DomCreationException(message)

    companion object {
        @JvmField
        val ErrorHandler = `DomCreationException$ErrorHandler`
    }
}

/**
 * The error buffer is lifted through the converter, which frees it whether or not reading
 * succeeds.
 */
object `DomCreationException$ErrorHandler` : UniffiRustCallStatusErrorHandler<DomCreationException> {
    override fun lift(error_buf: RustBuffer.ByValue): DomCreationException = FfiConverterTypeDomCreationError.lift(error_buf)
}

object FfiConverterTypeDomCreationError : FfiConverterRustBuffer<DomCreationException> {
    fun lift(value: RustBuffer.ByValue): DomCreationException = `FfiConverterRustBuffer$DefaultImpls`.lift(this, value)

    /**
     * An unknown tag throws before any message is read.
     */
    override fun read(buf: ByteBuffer): DomCreationException =
        when (buf.getInt()) {
            1 -> DomCreationException.HtmlParseException(FfiConverterString.read(buf))
            2 -> DomCreationException.MarkdownParseException(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    override fun allocationSize_I7RO_PI(value: DomCreationException): Long = 4L + FfiConverterString.allocationSize(value.message!!)

    override fun write(value: DomCreationException, buf: ByteBuffer) {
        // Any subclass other than HtmlParseException is written as tag 2. In this sealed class
        // that can only be MarkdownParseException.
        buf.putInt(if (value is DomCreationException.HtmlParseException) 1 else 2)
        FfiConverterString.write(value.message!!, buf)
    }
}

/**
 * The layout is a 4-byte entry count, then each key code and value code as 4-byte ints, each being
 * ordinal + 1.
 */
object FfiConverterMapTypeComposerActionTypeActionState : FfiConverterRustBuffer<Map<ComposerAction, @JvmSuppressWildcards ActionState>> {
    override fun read(buf: ByteBuffer): Map<ComposerAction, ActionState> {
        val len = buf.getInt()
        // buildMap keeps insertion order. A repeated key overwrites the earlier value, so the map
        // can end up with fewer entries than len.
        return buildMap(len) {
            repeat(len) {
                // A code of 0 or one past the last constant indexes outside values() and throws.
                val k = ComposerAction.values()[buf.getInt() - 1]
                val v = ActionState.values()[buf.getInt() - 1]
                this[k] = v
            }
        }
    }

    /**
     * Each entry takes exactly two 4-byte ints. For example, 3 entries take 4 + 3 × 8 = 28 bytes.
     */
    override fun allocationSize_I7RO_PI(value: Map<ComposerAction, ActionState>): Long = 4L + value.size * 8L

    override fun write(value: Map<ComposerAction, ActionState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            buf.putInt(k.ordinal + 1)
            buf.putInt(v.ordinal + 1)
        }
    }
}

object FfiConverterTypeLinkAction : FfiConverterRustBuffer<LinkAction> {
    override fun read(buf: ByteBuffer): LinkAction =
        when (buf.getInt()) {
            1 -> LinkAction.CreateWithText
            2 -> LinkAction.Create
            3 -> LinkAction.Edit(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    /**
     * Only Edit carries a payload: its tag plus the url's string bound. The other two variants
     * take just the 4-byte tag.
     */
    override fun allocationSize_I7RO_PI(value: LinkAction): Long =
        4L + if (value is LinkAction.Edit) FfiConverterString.allocationSize(value.url) else 0L

    override fun write(value: LinkAction, buf: ByteBuffer) {
        when (value) {
            LinkAction.CreateWithText -> buf.putInt(1)
            LinkAction.Create -> buf.putInt(2)
            is LinkAction.Edit -> {
                buf.putInt(3)
                FfiConverterString.write(value.url, buf)
            }
        }
    }
}

/**
 * The layout is three count-prefixed string lists, in the order userIds, roomIds, roomAliases,
 * followed by a one-byte flag.
 */
object FfiConverterTypeMentionsState : FfiConverterRustBuffer<MentionsState> {
    private fun readList(buf: ByteBuffer) = List(buf.getInt()) { FfiConverterString.read(buf) }

    private fun writeList(list: List<String>, buf: ByteBuffer) {
        buf.putInt(list.size)
        list.forEach { FfiConverterString.write(it, buf) }
    }

    /**
     * Arguments are evaluated left to right, so the three lists are read in the order they were
     * written. Any nonzero flag byte reads as true.
     */
    override fun read(buf: ByteBuffer) = MentionsState(readList(buf), readList(buf), readList(buf), buf.get().toInt() != 0)

    /**
     * For example, userIds ["ab"] with the other lists empty gives (4 + 4 + 6) + 4 + 4 + 1 = 23
     * bytes.
     */
    override fun allocationSize_I7RO_PI(value: MentionsState): Long =
        listOf(value.userIds, value.roomIds, value.roomAliases).sumOf { list -> 4L + list.sumOf { FfiConverterString.allocationSize(it) } } + 1L

    override fun write(value: MentionsState, buf: ByteBuffer) {
        writeList(value.userIds, buf)
        writeList(value.roomIds, buf)
        writeList(value.roomAliases, buf)
        buf.put(if (value.hasAtRoomMention) 1 else 0)
    }
}

object FfiConverterTypeSuggestionPattern : FfiConverterRustBuffer<SuggestionPattern> {
    /**
     * The arguments are evaluated in the same order write uses: key code, text, start, end. toUInt
     * reinterprets the int's bits, so start and end values above Int.MAX_VALUE round-trip.
     */
    override fun read(buf: ByteBuffer) =
        SuggestionPattern(PatternKey.values()[buf.getInt() - 1], FfiConverterString.read(buf), buf.getInt().toUInt(), buf.getInt().toUInt())

    /**
     * The fixed 8 bytes are the start and end ints; the leading 4 are the key code.
     */
    override fun allocationSize_I7RO_PI(value: SuggestionPattern): Long = 4L + FfiConverterString.allocationSize(value.text) + 8L

    override fun write(value: SuggestionPattern, buf: ByteBuffer) {
        buf.putInt(value.key.ordinal + 1)
        FfiConverterString.write(value.text, buf)
        buf.putInt(value.start.toInt())
        buf.putInt(value.end.toInt())
    }
}

/**
 * The layout is a 4-byte count, then each attribute's key string and value string in turn.
 */
object FfiConverterSequenceTypeAttribute : FfiConverterRustBuffer<List<Attribute>> {
    override fun read(buf: ByteBuffer) = List(buf.getInt()) { Attribute(FfiConverterString.read(buf), FfiConverterString.read(buf)) }

    override fun allocationSize_I7RO_PI(value: List<Attribute>): Long =
        4L + value.sumOf { FfiConverterString.allocationSize(it.key) + FfiConverterString.allocationSize(it.value) }

    override fun write(value: List<Attribute>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it.key, buf)
            FfiConverterString.write(it.value, buf)
        }
    }
}
