package uniffi.matrix_sdk

import com.sun.jna.Native

object IntegrityCheckingUniffiLib {
    init {
        // Registration must come first; until it runs, the external function below has no native
        // implementation to call.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())
        // The native library must speak the same UniFFI contract version as these bindings.
        if (30 != ffi_matrix_sdk_uniffi_contract_version()) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }

    external fun ffi_matrix_sdk_uniffi_contract_version(): Int
}
