package io.element.android.libraries.core.meta

/** The kind of build; only release builds update themselves. */
enum class BuildType {
    DEBUG,
    RELEASE,
}
