package uniffi.matrix_sdk_common

import com.sun.jna.Native

object IntegrityCheckingUniffiLib {
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())
        // The native library must speak the same UniFFI contract version as these bindings.
        if (30 != ffi_matrix_sdk_common_uniffi_contract_version()) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }

    /**
     * The symbol name carries this package's prefix, so each package runs its own independent
     * version check.
     */
    external fun ffi_matrix_sdk_common_uniffi_contract_version(): Int
}
