package uniffi.ruma_events

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal class IntegrityCheckingUniffiLib {

    external fun ffi_ruma_events_uniffi_contract_version(): Int

    companion object {
        init {
            val lib = IntegrityCheckingUniffiLib()

            // Native.register must run first, or calling the external version function below would
            // fail.
            Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName())

            val scaffolding_contract_version = 30
            val bindings_contract_version = lib.ffi_ruma_events_uniffi_contract_version()
            // On mismatch, error() throws IllegalStateException, so this class never finishes
            // loading and dependent bindings stop early.
            if (scaffolding_contract_version != bindings_contract_version) {
                error("UniFFI contract version mismatch: try cleaning and rebuilding your project")
            }
        }
    }
}
