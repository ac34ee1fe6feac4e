/*
 * Wraps a native task handle whose only operation, cancel, asks the native side to cancel the
 * task. Calls and destroy share callCounter: it starts at one, each call holds one extra count
 * while it runs, and destroy drops the initial one. Whichever step reaches zero runs the cleaner
 * registered in the constructor. The native call receives a fresh clone of the handle rather than
 * the handle itself.
 */
package org.matrix.rustcomponents.sdk;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * A handle to a task that can be cancelled.
 */
public final class TaskHandle implements Disposable, AutoCloseable {
    private final UniffiCleaner$Cleanable cleanable;
    private final AtomicBoolean wasDestroyed;
    /**
     * Reaching zero, whether from destroy or from the end of cancel, triggers clean. Example:
     * destroy during a running cancel leaves 1, and cancel's finally block then cleans.
     */
    private final AtomicLong callCounter;
    private final long handle;

    public TaskHandle(long handle) {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Timeline$UniffiCleanAction(handle, 16));
    }

    /**
     * Returns without a native call when the object is already destroyed or the counter sits at
     * Long.MAX_VALUE. Otherwise it holds one count for the whole call.
     */
    public final void cancel() {
        long count;
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        // Retries until the increment lands on the value just read, so a concurrent destroy cannot
        // be overtaken.
        while (true) {
            AtomicLong counter = this.callCounter;
            count = counter.get();
            if (count == 0) {
                Path$$ExternalSyntheticBUOutline0.m("TaskHandle object has already been destroyed");
                return;
            } else if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("TaskHandle call counter would overflow");
                return;
            } else if (counter.compareAndSet(count, count + 1)) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_taskhandle_cancel(uniffiCloneHandle, status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
        } finally {
            // Releases the count even if the native call or the status check throws.
            if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                cleanable.clean();
            }
        }
    }

    @Override // java.lang.AutoCloseable
    public final synchronized void close() {
        destroy();
    }

    @Override // org.matrix.rustcomponents.sdk.Disposable
    public final void destroy() {
        // Only the first destroy or close decrements, so repeated calls cannot release a count
        // held by a running cancel.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle != 0) {
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                long uniffi_matrix_sdk_ffi_fn_clone_taskhandle = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_taskhandle(handle, status);
                Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
                return uniffi_matrix_sdk_ffi_fn_clone_taskhandle;
            }
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        } catch (Throwable undeclared$) {
            // Passes the throwable on unchanged, including the checked InternalException raised
            // for a zero handle.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
