// Stand-in for the media optimization config provider, which only merged factories build or pass on here.
package io.element.android.libraries.mediaupload.impl

class DefaultMediaOptimizationConfigProvider {
    @JvmField var sessionPreferencesStore: Any? = null
    @JvmField var featureFlagsService: Any? = null
}
