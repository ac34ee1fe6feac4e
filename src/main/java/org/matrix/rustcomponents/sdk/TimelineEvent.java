/*
 * Wraps a native timeline event reached through a long handle and reads its content, sender,
 * thread root id and timestamp. callCounter starts at 1 for the owner, each method raises it for
 * the length of its native call, and destroy() drops the owner's count once. The decrement that
 * reaches 0 runs the clean-up action registered in the constructor. Every method works on a handle
 * from uniffiCloneHandle() and checks the call status before decoding the returned buffer or
 * number.
 */
package org.matrix.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.text.Charsets;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class TimelineEvent implements Disposable, AutoCloseable {
    /**
     * Set at most once by destroy(), so a repeated close() or destroy() cannot take the owner's
     * count a second time.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    // Starts at 1 for the owner's reference; each running call adds one.
    private final AtomicLong callCounter = new AtomicLong(1L);
    private final long handle;
    private final UniffiCleaner$Cleanable cleanable;

    public TimelineEvent(long handle) {
        this.handle = handle;
        UniffiLib lib = UniffiLib.INSTANCE;
        // The action registered here holds the handle; cleanable.clean() is called from destroy()
        // or from a method's finally block, whichever brings the count to 0.
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release()
                .register(this, new Timeline$UniffiCleanAction(handle, 19));
    }

    @Override
    public final synchronized void close() {
        destroy();
    }

    public final TimelineEventContent content() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            // A count of 0 means destroy() has run and every running call has finished, so no new
            // call may start; the loop ends and the destroyed error is reported.
            if (count == 0L) {
                break;
            }
            // Stops before count + 1 could overflow a long.
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("TimelineEvent call counter would overflow");
                return null;
            }
            // On a lost race the count is read again and the attempt repeated; for example, two
            // threads that both read 1 each try to move it from 1 to 2, one wins and the other
            // retries from 2 to 3.
            if (callCounter.compareAndSet(count, count + 1L)) {
                RustBuffer.ByValue value;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    // Unlike the other methods here, this one checks the status with
                    // ClientException's handler rather than the null handler.
                    ClientException$ErrorHandler handler = ClientException.ErrorHandler;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_timelineevent_content(clonedHandle,
                            status);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
                } finally {
                    // This decrements the call counter from previous operation
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Conversion runs after the count is released, since only the returned buffer is
                // needed from here on.
                return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeTimelineEventContent.INSTANCE, value);
            }
        }
        Path$$ExternalSyntheticBUOutline0.m("TimelineEvent object has already been destroyed");
        return null;
    }

    @Override
    public final void destroy() {
        // Example: on an idle object the count goes from 1 to 0 and cleanup runs at once; during a
        // call the count goes from 2 to 1, and the call's own decrement to 0 cleans up afterwards.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Unlike the other readers, this method decodes the string buffer itself instead of lifting it
     * through a converter.
     */
    public final String senderId() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            if (count == 0L) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("TimelineEvent call counter would overflow");
                return null;
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                RustBuffer.ByValue value;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_timelineevent_sender_id(clonedHandle,
                            status);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
                } finally {
                    // This decrements the call counter from previous operation
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Decode the buffer as UTF-8, then release it
                try {
                    // Copies exactly len bytes from the buffer's start; for example, a len of 5
                    // gives a 5-byte array that is decoded to the text.
                    byte[] bytes = new byte[(int) value.len];
                    ByteBuffer buffer = value.asByteBuffer();
                    buffer.get(bytes);
                    return new String(bytes, Charsets.UTF_8);
                } finally {
                    // Frees the native buffer even if copying or decoding throws, so the buffer is
                    // released on every path.
                    RustBuffer$Companion.free$sdk_android_release(value);
                }
            }
        }
        Path$$ExternalSyntheticBUOutline0.m("TimelineEvent object has already been destroyed");
        return null;
    }

    public final String threadRootEventId() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            if (count == 0L) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("TimelineEvent call counter would overflow");
                return null;
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                RustBuffer.ByValue value;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_timelineevent_thread_root_event_id(clonedHandle,
                            status);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
                } finally {
                    // This decrements the call counter from previous operation
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Lifted as an optional string, so null comes back when the buffer encodes no
                // value, apart from the error paths below.
                return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterOptionalString.INSTANCE, value);
            }
        }
        Path$$ExternalSyntheticBUOutline0.m("TimelineEvent object has already been destroyed");
        return null;
    }

    /**
     * The native long result is returned as is, with no buffer to decode or free.
     */
    public final long timestamp_s_VKNKU() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            if (count == 0L) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("TimelineEvent call counter would overflow");
                return 0L;
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                long result;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_timelineevent_timestamp(clonedHandle,
                            status);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
                } finally {
                    // This decrements the call counter from previous operation
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.clean();
                    }
                }
                return result;
            }
        }
        Path$$ExternalSyntheticBUOutline0.m("TimelineEvent object has already been destroyed");
        return 0L;
    }

    /**
     * Rejects a zero handle with InternalException; otherwise obtains a clone of the handle from
     * the native side and checks the status. Whatever is thrown leaves through sneakyThrow
     * unchanged, checked or not.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_timelineevent(handle, status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
