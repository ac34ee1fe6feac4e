package uniffi.matrix_sdk_contentscanner

// Generated binding runtime of the matrix_sdk_contentscanner component: the name of the native library.

internal fun findLibraryName(): String {
    val libOverride = System.getProperty("uniffi.component.matrix_sdk_contentscanner.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "matrix_sdk_ffi"
}
