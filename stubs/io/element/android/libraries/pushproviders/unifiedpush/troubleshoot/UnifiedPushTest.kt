// Stand-in for the UnifiedPush troubleshoot test, which only merged factories build or pass on here.
package io.element.android.libraries.pushproviders.unifiedpush.troubleshoot

class UnifiedPushTest {
    @JvmField var unifiedPushDistributorProvider: Any? = null
    @JvmField var openDistributorWebPageAction: Any? = null
    @JvmField var stringProvider: Any? = null
    @JvmField var delegate: Any? = null
    @JvmField var state: Any? = null
}
