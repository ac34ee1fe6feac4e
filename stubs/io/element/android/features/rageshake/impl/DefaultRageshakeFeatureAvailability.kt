// Stand-in for the rageshake feature availability, which only merged factories build or pass on here.
package io.element.android.features.rageshake.impl

class DefaultRageshakeFeatureAvailability {
    @JvmField var bugReporterUrlProvider: Any? = null
}
