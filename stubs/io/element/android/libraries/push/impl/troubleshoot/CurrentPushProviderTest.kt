// Stand-in for the current-push-provider troubleshoot test, which only merged factories build or pass on here.
package io.element.android.libraries.push.impl.troubleshoot

class CurrentPushProviderTest {
    @JvmField var pushService: Any? = null
    @JvmField var sessionId: Any? = null
    @JvmField var stringProvider: Any? = null
    @JvmField var delegate: Any? = null
    @JvmField var state: Any? = null
}
