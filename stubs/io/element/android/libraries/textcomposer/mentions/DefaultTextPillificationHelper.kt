// Stand-in for the text pillification helper, built only by a merged factory here.
package io.element.android.libraries.textcomposer.mentions

class DefaultTextPillificationHelper(
    mentionSpanProvider: Any,
    permalinkParser: Any,
    mentionSpanFormatter: Any,
)
