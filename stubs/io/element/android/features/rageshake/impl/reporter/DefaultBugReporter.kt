// Stand-in for the bug reporter, which only the bug report screen's factory names here.
package io.element.android.features.rageshake.impl.reporter

class DefaultBugReporter
