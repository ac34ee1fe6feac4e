package uniffi.ruma_events

// Generated binding runtime of the ruma_events component: the name of the native library.

internal fun findLibraryName(): String {
    val libOverride = System.getProperty("uniffi.component.ruma_events.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "matrix_sdk_ffi"
}
