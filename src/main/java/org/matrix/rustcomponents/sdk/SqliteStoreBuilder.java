/*
 * Wraps a native SQLite store builder that is reached through a long handle. Each configuration
 * method asks the native side for a new builder and wraps the returned handle in a new instance.
 * Every native call is bracketed by callCounter: the call adds one before it starts and removes
 * one in a finally block, while destroy removes the one count the object starts with. Whichever
 * step brings the counter to zero runs the cleaner registered in the constructor, so the native
 * handle outlives any call still in flight. Calls pass a fresh clone of the handle from
 * uniffiCloneHandle instead of the handle itself.
 */
package org.matrix.rustcomponents.sdk;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.UInt;

import okio.Path$$ExternalSyntheticBUOutline0;

public final class SqliteStoreBuilder implements Disposable, AutoCloseable {
    /**
     * Built in the constructor from the same handle; every path in this class that drops
     * callCounter to zero calls clean on it.
     */
    private final UniffiCleaner$Cleanable cleanable;
    /**
     * Guards destroy so the initial count is released at most once, even when destroy or close is
     * called repeatedly or from several threads.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Starts at 1 for the object itself, and each call in progress adds one. Example: with one
     * call running the value is 2, destroy drops it to 1, and that call's finally drops it to 0
     * and cleans.
     */
    private final AtomicLong callCounter;
    private final long handle;

    public SqliteStoreBuilder(long handle) {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        // The clean action is built from this instance's handle, which ties the native release to
        // this object.
        this.cleanable = UniffiLib.getCLEANER$sdk_android_release().register(this, new Timeline$UniffiCleanAction(handle, 13));
    }

    @Override // java.lang.AutoCloseable
    public final synchronized void close() {
        // Delegates so that try-with-resources releases the handle the same way as an explicit
        // destroy.
        destroy();
    }

    @Override // org.matrix.rustcomponents.sdk.Disposable
    public final void destroy() {
        // compareAndSet lets only the first caller decrement. If a call is still running, the
        // counter stays above zero and that call's finally block does the cleanup instead.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner$Cleanable cleanable = this.cleanable;
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Returns a new builder that wraps the handle the native side hands back. This instance keeps
     * its own handle and still needs destroying. The limit is lowered into a RustBuffer through
     * the optional UInt converter.
     */
    public final SqliteStoreBuilder journalSizeLimit_ExVfyTY(UInt journalSizeLimit) {
        long count;
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        // The increment succeeds only if the counter still holds the value just read. A concurrent
        // destroy or call therefore forces a re-read, and a zero count is never raised back to
        // life.
        while (true) {
            AtomicLong counter = this.callCounter;
            count = counter.get();
            // Zero means the last count was released and the handle may already be cleaned, so no
            // native call is made and null is returned.
            if (count == 0) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder object has already been destroyed");
                return null;
            } else if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder call counter would overflow");
                return null;
            } else if (counter.compareAndSet(count, count + 1)) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalUInt.INSTANCE, journalSizeLimit), status);
            // The status written by the native call is checked before the returned handle is
            // wrapped in a new builder.
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            return new SqliteStoreBuilder(uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_journal_size_limit);
        } finally {
            // Runs even when the native call or the status check throws, so the count taken above
            // is always returned. If destroy happened in the meantime, this call is the one that
            // cleans.
            if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Follows the same counting pattern as journalSizeLimit. The byte array goes through the
     * optional byte-array converter, and the result is a separate builder over a new native
     * handle.
     */
    public final SqliteStoreBuilder key(byte[] key) {
        long count;
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong counter = this.callCounter;
            count = counter.get();
            if (count == 0) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder object has already been destroyed");
                return null;
            } else if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder call counter would overflow");
                return null;
            } else if (counter.compareAndSet(count, count + 1)) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalByteArray.INSTANCE, key), status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            return new SqliteStoreBuilder(uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_key);
        } finally {
            if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Follows the same pattern. The passphrase goes through the optional string converter, and
     * this builder is left unchanged on the Java side.
     */
    public final SqliteStoreBuilder passphrase(String passphrase) {
        long count;
        UniffiCleaner$Cleanable cleanable = this.cleanable;
        while (true) {
            AtomicLong counter = this.callCounter;
            count = counter.get();
            if (count == 0) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder object has already been destroyed");
                return null;
            } else if (count == Long.MAX_VALUE) {
                Path$$ExternalSyntheticBUOutline0.m("SqliteStoreBuilder call counter would overflow");
                return null;
            } else if (counter.compareAndSet(count, count + 1)) {
                break;
            }
        }
        try {
            long uniffiCloneHandle = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler handler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            long uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_passphrase = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_passphrase(uniffiCloneHandle, FfiConverterRustBuffer$DefaultImpls.lowerIntoRustBuffer(FfiConverterOptionalString.INSTANCE, passphrase), status);
            Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(handler, status);
            return new SqliteStoreBuilder(uniffi_matrix_sdk_ffi_fn_method_sqlitestorebuilder_passphrase);
        } finally {
            if (this.callCounter.decrementAndGet() == 0 && cleanable != null) {
                cleanable.clean();
            }
        }
    }

    /**
     * Each call gets a fresh handle from the native clone function rather than passing this.handle
     * on. A handle of 0 raises InternalException, which rethrow$ passes on without a throws
     * clause.
     */
    public final long uniffiCloneHandle() {
        try {
            long handle = this.handle;
            if (handle != 0) {
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                long uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder(handle, status);
                Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
                return uniffi_matrix_sdk_ffi_fn_clone_sqlitestorebuilder;
            }
            throw new InternalException("uniffiCloneHandle() called on NoHandle object");
        } catch (Throwable undeclared$) {
            // Passes any throwable on unchanged, including the checked InternalException, without a
            // throws clause.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
