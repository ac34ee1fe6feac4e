/*
 * Runnable registered with the cleaner. When it runs, it passes handle to the native free function
 * chosen by classId and then checks the returned status.
 */
package org.matrix.rustcomponents.sdk;

/**
 * Clean action shared by several wrapped objects: frees the native handle once the wrapper is
 * cleaned. The classId names the wrapped type: 13 SqliteStoreBuilder, 16 TaskHandle, 18
 * ThreadSummary, 19 TimelineEvent.
 */
public final class Timeline$UniffiCleanAction implements Runnable {
    private final long handle;
    private final int classId;

    public Timeline$UniffiCleanAction(long handle, int classId) {
        this.handle = handle;
        this.classId = classId;
    }

    @Override
    public final void run() {
        // Handle zero means there is no native object, so the action returns without a native
        // call.
        if (this.handle == 0) {
            return;
        }
        // This status collects the result of the native free.
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        switch (this.classId) {
            case 13:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_sqlitestorebuilder(this.handle, status);
                break;
            case 16:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_taskhandle(this.handle, status);
                break;
            case 18:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_threadsummary(this.handle, status);
                break;
            // Any classId besides 13, 16 and 18 reaches this branch, so 19 frees a timeline event.
            default:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_timelineevent(this.handle, status);
                break;
        }
        // A failed free surfaces as InternalException through the null handler, on the thread
        // running the action.
        Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
    }
}
