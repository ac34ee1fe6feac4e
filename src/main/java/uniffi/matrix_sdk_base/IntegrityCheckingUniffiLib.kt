package uniffi.matrix_sdk_base

import com.sun.jna.Native

object IntegrityCheckingUniffiLib {
    init {
        // Loading and the version check run lazily, on first access to this object, not at
        // application start.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())
        // The native library must speak the same UniFFI contract version as these bindings.
        if (30 != ffi_matrix_sdk_base_uniffi_contract_version()) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }

    external fun ffi_matrix_sdk_base_uniffi_contract_version(): Int
}
