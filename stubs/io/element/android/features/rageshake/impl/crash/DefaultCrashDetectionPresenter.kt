// Stand-in for the crash detection presenter, built only by a merged factory here.
package io.element.android.features.rageshake.impl.crash

class DefaultCrashDetectionPresenter(
    buildMeta: Any,
    crashDataStore: Any,
    rageshakeFeatureAvailability: Any,
)
