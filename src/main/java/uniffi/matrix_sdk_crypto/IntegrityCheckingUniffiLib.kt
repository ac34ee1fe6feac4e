package uniffi.matrix_sdk_crypto

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal class IntegrityCheckingUniffiLib {

    external fun ffi_matrix_sdk_crypto_uniffi_contract_version(): Int

    companion object {
        init {
            val lib = IntegrityCheckingUniffiLib()

            // The class must be registered with the native library before the external
            // contract-version call below can run.
            Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())

            val scaffolding_contract_version = 30
            val bindings_contract_version = lib.ffi_matrix_sdk_crypto_uniffi_contract_version()
            // Any mismatch throws IllegalStateException from this init block, so the class fails
            // to load and no further FFI call runs.
            if (scaffolding_contract_version != bindings_contract_version) {
                error("UniFFI contract version mismatch: try cleaning and rebuilding your project")
            }
        }
    }
}
