package uniffi.matrix_sdk

// Generated binding runtime of the matrix_sdk component: the name of the native library.

internal fun findLibraryName(): String {
    val libOverride = System.getProperty("uniffi.component.matrix_sdk.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "matrix_sdk_ffi"
}

/** How a call widget's media is encrypted. */
enum class Encryption {
    PER_PARTICIPANT_KEYS,
    UNENCRYPTED,
}
