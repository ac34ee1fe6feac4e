/*
 * Forwards a native update callback to the Kotlin space filters listener registered under the
 * handle. The buffer is lifted into a list of space filter updates and passed to onUpdate. Any
 * Exception from that path is reported back by setting the call status and attaching the encoded
 * stack trace as the error buffer.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSpaceServiceSpaceFiltersListenerOnUpdate : UniffiCallbackInterfaceSpaceServiceSpaceFiltersListenerMethod0 {
    override fun callback(`uniffiHandle`:Long,`filterUpdates`:RustBuffer.ByValue,uniffiOutReturn:Pointer,uniffiCallStatus:UniffiRustCallStatus,) {
        val uniffiObj = FfiConverterTypeSpaceServiceSpaceFiltersListener.handleMap.get(`uniffiHandle`)
        fun makeCall() : Unit {
            uniffiObj.onUpdate(FfiConverterSequenceTypeSpaceFilterUpdate.INSTANCE.lift(`filterUpdates`) as List<SpaceFilterUpdate>)
        }
        try {
            makeCall()
        } catch (e: Exception) {
            val message = try {
                e.stackTraceToString()
            } catch (t: Throwable) {
                ""
            }
            // 2 marks an unexpected error; the stack trace goes back as the error buffer.
            uniffiCallStatus.code = 2
            val byteBuf = Charsets.UTF_8.newEncoder().run {
                // With REPORT, encode throws on malformed input, such as an unpaired surrogate,
                // rather than substituting a replacement character.
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(message))
            }
            val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
            rbuf.asByteBuffer()!!.put(byteBuf)
            uniffiCallStatus.error_buf = rbuf
        }
    }
}
