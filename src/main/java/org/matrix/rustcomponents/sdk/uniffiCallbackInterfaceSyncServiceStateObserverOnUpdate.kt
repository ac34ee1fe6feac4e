/*
 * Forwards a native callback carrying a sync service state to the Kotlin observer found under the
 * handle. The state is lifted from the buffer and passed to onUpdate. An Exception from lifting or
 * from the observer is caught and turned into status code 2, with the stack trace as UTF-8 in the
 * error buffer.
 */
package org.matrix.rustcomponents.sdk

import com.sun.jna.Pointer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object uniffiCallbackInterfaceSyncServiceStateObserverOnUpdate : UniffiCallbackInterfaceSyncServiceStateObserverMethod0 {
    override fun callback(`uniffiHandle`:Long,`state`:RustBuffer.ByValue,uniffiOutReturn:Pointer,uniffiCallStatus:UniffiRustCallStatus,) {
        // The lookup runs before the try, so a failure here is not converted into a call status by
        // this method.
        val uniffiObj = FfiConverterTypeSyncServiceStateObserver.handleMap.get(`uniffiHandle`)
        fun makeCall() : Unit {
            uniffiObj.onUpdate(FfiConverterTypeSyncServiceState.lift(`state`))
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
            val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
            rbuf.asByteBuffer()!!.put(byteBuf)
            uniffiCallStatus.error_buf = rbuf
        }
    }
}
