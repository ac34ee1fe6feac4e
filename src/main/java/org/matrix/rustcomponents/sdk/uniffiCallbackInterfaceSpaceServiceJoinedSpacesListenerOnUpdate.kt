/*
 * Forwards a native update callback to the Kotlin joined-spaces listener found under the given
 * handle. The buffer is lifted into a list of space list updates and passed to onUpdate. An
 * Exception raised while lifting or calling is caught, and the failure goes back to the caller as
 * status code 2 plus a UTF-8 stack trace in a freshly allocated buffer.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSpaceServiceJoinedSpacesListenerOnUpdate : UniffiCallbackInterfaceSpaceServiceJoinedSpacesListenerMethod0 {
    override fun callback(`uniffiHandle`:Long,`roomUpdates`:RustBuffer.ByValue,uniffiOutReturn:Pointer,uniffiCallStatus:UniffiRustCallStatus,) {
        val uniffiObj = FfiConverterTypeSpaceServiceJoinedSpacesListener.handleMap.get(`uniffiHandle`)
        fun makeCall() : Unit {
            uniffiObj.onUpdate(FfiConverterSequenceTypeSpaceListUpdate.INSTANCE.lift(`roomUpdates`) as List<SpaceListUpdate>)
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
                onMalformedInput(CodingErrorAction.REPORT)
                encode(CharBuffer.wrap(message))
            }
            // For example, a 120-character ASCII trace encodes to 120 bytes, so limit() is 120 and
            // a 120-byte buffer is allocated. Non-ASCII characters take more than one byte each.
            val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
            rbuf.asByteBuffer()!!.put(byteBuf)
            uniffiCallStatus.error_buf = rbuf
        }
    }
}
