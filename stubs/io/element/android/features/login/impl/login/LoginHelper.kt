// Stand-in for the login helper of the account provider screens, built only by a merged factory here.
package io.element.android.features.login.impl.login

class LoginHelper(
    authenticationService: Any,
    accountProviderDataSource: Any,
    accountProviderAccessControl: Any,
    localNetworkPermissionGate: Any,
)
