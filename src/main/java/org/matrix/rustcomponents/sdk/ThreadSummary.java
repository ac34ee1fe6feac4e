/*
 * Wraps a native thread summary reached through a long handle and exposes its latest event and
 * reply count. Every call and destroy() share callCounter: it starts at 1 for the owner, and each
 * method adds one while its native call runs. Whichever decrement brings it to 0 runs the clean-up
 * action registered in the constructor. Each method passes a fresh handle from uniffiCloneHandle()
 * to the native function and checks the returned status before using the result.
 */
package org.matrix.rustcomponents.sdk;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class ThreadSummary implements Disposable, AutoCloseable {
    /**
     * Lets destroy() give up the owner's count only once, however often close() or destroy() is
     * called.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    // Starts at 1 for the owner's reference; each running call adds one.
    private final AtomicLong callCounter = new AtomicLong(1L);
    private final long handle;
    private final UniffiCleaner$Cleanable cleanable;

    public ThreadSummary(long handle) {
        this.handle = handle;
        UniffiLib lib = UniffiLib.INSTANCE;
        // Registered against this object with an action that holds the handle; destroy() and the
        // methods run it through cleanable.clean().
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release()
                .register(this, new Timeline$UniffiCleanAction(handle, 18));
    }

    @Override
    public final synchronized void close() {
        destroy();
    }

    @Override
    public final void destroy() {
        // Example: with no call running, the count goes from 1 to 0 and cleanup runs here; if a
        // call is running, the count goes from 2 to 1 and that call's finally block cleans up when
        // it finishes.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    public final EmbeddedEventDetails latestEvent() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            // A count of 0 means destroy() has run and no call is still using the handle, so the
            // loop leaves and reports the destroyed error.
            if (count == 0L) {
                break;
            }
            // Guards count + 1 from wrapping past Long.MAX_VALUE.
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ThreadSummary call counter would overflow");
                return null;
            }
            // If another thread changed the count after it was read, the compare-and-set fails and
            // the loop reads it again.
            if (callCounter.compareAndSet(count, count + 1L)) {
                RustBuffer.ByValue value;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    value = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_threadsummary_latest_event(clonedHandle,
                            status);
                    Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
                } finally {
                    // This decrements the call counter from previous operation
                    if (callCounter.decrementAndGet() == 0L && cleanable != null) {
                        cleanable.clean();
                    }
                }
                // Decoding happens after the count is released, since only the returned buffer is
                // needed from here on.
                return FfiConverterRustBuffer$DefaultImpls.lift(FfiConverterTypeEmbeddedEventDetails.INSTANCE, value);
            }
        }
        Path$$ExternalSyntheticBUOutline0.m("ThreadSummary object has already been destroyed");
        return null;
    }

    public final long numReplies_s_VKNKU() {
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong callCounter = this.callCounter;
            long count = callCounter.get();
            if (count == 0L) {
                break;
            }
            if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("ThreadSummary call counter would overflow");
                return 0L;
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                long result;
                try {
                    // Now run the function
                    long clonedHandle = uniffiCloneHandle();
                    UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                    UniffiRustCallStatus status = new UniffiRustCallStatus();
                    result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_threadsummary_num_replies(clonedHandle,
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
        Path$$ExternalSyntheticBUOutline0.m("ThreadSummary object has already been destroyed");
        return 0L;
    }

    /**
     * Throws InternalException for a zero handle; otherwise asks the native side for a clone of
     * the handle and checks the status. Any throwable is rethrown unchanged through sneakyThrow.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle == 0L) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long result = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_threadsummary(handle, status);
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
