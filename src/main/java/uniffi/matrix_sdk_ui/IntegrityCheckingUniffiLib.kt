package uniffi.matrix_sdk_ui

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal class IntegrityCheckingUniffiLib {

    external fun ffi_matrix_sdk_ui_uniffi_contract_version(): Int

    companion object {
        init {
            val lib = IntegrityCheckingUniffiLib()

            // Registration binds the external function to the native library, so it must come
            // before the version call.
            Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())

            val scaffolding_contract_version = 30
            val bindings_contract_version = lib.ffi_matrix_sdk_ui_uniffi_contract_version()
            // A version mismatch throws IllegalStateException here, which makes loading this class
            // fail before any other FFI use.
            if (scaffolding_contract_version != bindings_contract_version) {
                error("UniFFI contract version mismatch: try cleaning and rebuilding your project")
            }
        }
    }
}
