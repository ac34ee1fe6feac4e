package io.element.android.libraries.core.meta

/** Facts about the running build: its package, its version code and its kind. */
data class BuildMeta(
    val applicationId: String,
    val versionCode: Long,
    val buildType: BuildType,
)
