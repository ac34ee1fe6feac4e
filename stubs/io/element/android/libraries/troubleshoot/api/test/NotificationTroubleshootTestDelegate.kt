// Stand-in for the troubleshoot test delegate, which only merged factories build or pass on here.
package io.element.android.libraries.troubleshoot.api.test

class NotificationTroubleshootTestDelegate(
    val defaultName: String,
    val defaultDescription: String,
    val fakeDelay: Int,
) {
    val state: Any = defaultName to defaultDescription
}
