// Stand-in for the R8-merged login-mode presenter, which the node factory fills for the incoming verification screen.
package io.element.android.features.login.impl.login

class LoginModePresenter(val classId: Int) {
    var oAuthActionFlow: Any? = null
    var authenticationService: Any? = null
    var appCoroutineScope: Any? = null
    var localNetworkPermissionGate: Any? = null
    var accountProviderDataSource: Any? = null
    var saveAccountProviderToHistory: Any? = null
}
