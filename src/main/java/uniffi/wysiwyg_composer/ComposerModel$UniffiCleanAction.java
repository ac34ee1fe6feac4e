/*
 * Runs when a ComposerModel or ComposerUpdate wrapper is cleaned and frees that wrapper's native
 * handle. It keeps only the raw handle and a class id, never the wrapper itself, so holding it
 * does not keep the wrapper reachable. The free call's status is checked like any other native
 * call.
 */
package uniffi.wysiwyg_composer;

/**
 * Frees a native handle once its wrapper is cleaned. The classId names the wrapped type: 0
 * ComposerModel, 1 ComposerUpdate.
 */
public final class ComposerModel$UniffiCleanAction implements Runnable {
    private final long handle;
    private final int classId;

    public ComposerModel$UniffiCleanAction(long handle, int classId) {
        this.handle = handle;
        this.classId = classId;
    }

    @Override
    public final void run() {
        // A zero handle has nothing native behind it, so no free call is made.
        if (this.handle == 0) {
            return;
        }
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        if (this.classId == 0) {
            UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_free_composermodel(this.handle, status);
        } else {
            UniffiLib.INSTANCE.uniffi_uniffi_wysiwyg_composer_fn_free_composerupdate(this.handle, status);
        }
        // With the null handler, an error status frees its buffer and surfaces as
        // InternalException rather than a typed error.
        Wysiwyg_composerKt._access$uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
    }
}
