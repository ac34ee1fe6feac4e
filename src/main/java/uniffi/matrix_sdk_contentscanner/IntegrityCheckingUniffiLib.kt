package uniffi.matrix_sdk_contentscanner

import com.sun.jna.Native

object IntegrityCheckingUniffiLib {
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())
        // The native library must speak the same UniFFI contract version as these bindings.
        if (30 != ffi_matrix_sdk_contentscanner_uniffi_contract_version()) {
            // Thrown from the object initializer, so first access fails with
            // ExceptionInInitializerError and every later access also fails.
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
    }

    external fun ffi_matrix_sdk_contentscanner_uniffi_contract_version(): Int
}
