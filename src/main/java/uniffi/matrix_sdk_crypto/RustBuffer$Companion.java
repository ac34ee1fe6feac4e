/*
 * Allocates and releases native-side RustBuffers. Each call passes a fresh status to the native
 * function and checks it before returning, so a failed allocation or release throws instead of
 * handing back a value.
 */
package uniffi.matrix_sdk_crypto;

/**
 * Allocation and release of RustBuffers through the native library.
 */
public final class RustBuffer$Companion {
    public static RustBuffer.ByValue alloc(long size) {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        RustBuffer.ByValue value = UniffiLib.INSTANCE.ffi_matrix_sdk_crypto_rustbuffer_alloc(size, status);
        Matrix_sdk_cryptoKt._access$uniffiCheckCallStatus(status);
        return value;
    }

    public static void free$sdk_android_release(RustBuffer.ByValue buf) {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        UniffiLib.INSTANCE.ffi_matrix_sdk_crypto_rustbuffer_free(buf, status);
        Matrix_sdk_cryptoKt._access$uniffiCheckCallStatus(status);
    }
}
