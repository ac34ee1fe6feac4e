// Stand-in for the bug-report app name provider's factory, which only the merged factory calls here.
package io.element.android.features.rageshake.impl.reporter

class DefaultBugReportAppNameProvider {
    object MetroFactory {
        fun invoke(): DefaultBugReportAppNameProvider = DefaultBugReportAppNameProvider()
    }
}
