/*
 * Runnable registered with the cleaner. When run, it frees the native object behind handle with
 * the free function that classId selects, then checks the call's status.
 */
package org.matrix.rustcomponents.sdk;

/**
 * Clean action shared by several wrapped objects: frees the native handle once the wrapper is
 * cleaned. The classId names the wrapped type: 3 ClientBuilder, 9 HomeserverLoginDetails, 11
 * InReplyToDetails, 13 LazyTimelineItemProvider.
 */
public final class Room$UniffiCleanAction implements Runnable {
    private final long handle;
    private final int classId;

    public Room$UniffiCleanAction(long handle, int classId) {
        this.handle = handle;
        this.classId = classId;
    }

    @Override
    public final void run() {
        // A zero handle has no native object behind it, so nothing is freed.
        if (this.handle == 0) {
            return;
        }
        // A fresh status receives the outcome of the native free.
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        switch (this.classId) {
            case 3:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_clientbuilder(this.handle, status);
                break;
            case 9:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_homeserverlogindetails(this.handle, status);
                break;
            case 11:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_inreplytodetails(this.handle, status);
                break;
            // Every classId other than 3, 9 and 11 lands here, so 13 frees a lazy timeline item
            // provider.
            default:
                UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_free_lazytimelineitemprovider(this.handle, status);
                break;
        }
        // With the null handler, a failed free is raised as InternalException on whichever thread
        // runs this action.
        Matrix_sdk_ffiKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
    }
}
