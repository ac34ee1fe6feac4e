// Stand-in for the share intent handler, built only by a merged factory here.
package io.element.android.appnav.intent

class DefaultShareIntentHandler(
    context: Any,
)
