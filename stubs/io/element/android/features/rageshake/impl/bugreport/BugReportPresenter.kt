// Stand-in for the bug report presenter, built only by a merged factory here.
package io.element.android.features.rageshake.impl.bugreport

class BugReportPresenter(
    bugReporter: Any,
    crashDataStore: Any,
    screenshotHolder: Any,
    appCoroutineScope: Any,
)
