// Stand-in for the event content validation cache, which only merged factories build or pass on here.
package io.element.android.features.contentscanner.impl

class DefaultEventContentValidationCache {
    @JvmField var contentScanner: Any? = null
    @JvmField var cache: MutableMap<Any, Any>? = null
}
