/*
 * Compiles one C source with gcc into two libraries that differ only in the contract version macro
 * and points each UniFFI component's library override at one of them. It then checks that the
 * contract 30 library passes the integrity check and the contract 29 library fails it.
 */
package uniffi

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import java.io.File

class ContractVersionTest {
    // The check passes against a library of contract 30 and fails against one of 29.
    @Test
    fun contractVersionCheck() {
        // Both overrides must be set before either IntegrityCheckingUniffiLib class is first
        // touched, because the check runs during class initialisation.
        System.setProperty("uniffi.component.matrix_sdk.libraryOverride", build(30))
        System.setProperty("uniffi.component.matrix_sdk_common.libraryOverride", build(29))
        assertEquals(30, uniffi.matrix_sdk.IntegrityCheckingUniffiLib.ffi_matrix_sdk_uniffi_contract_version())
        try {
            // The mismatch arrives as ExceptionInInitializerError, and the message sits on its
            // cause.
            uniffi.matrix_sdk_common.IntegrityCheckingUniffiLib.ffi_matrix_sdk_common_uniffi_contract_version()
            fail()
        } catch (e: ExceptionInInitializerError) {
            assertEquals("UniFFI contract version mismatch: try cleaning and rebuilding your project", e.cause!!.message)
        }
    }

    private fun build(version: Int): String {
        val lib = File("target/native/libuniffi_contract_$version.so").absoluteFile
        lib.parentFile.mkdirs()
        val gcc = ProcessBuilder("gcc", "-shared", "-fPIC", "-DCONTRACT_VERSION=$version", "-o", lib.path, "stubs/native/uniffi_contract.c")
            .inheritIO().start()
        assertEquals(0, gcc.waitFor())
        return lib.path
    }
}
