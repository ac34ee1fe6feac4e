// Stand-in for the account provider access control, built only by a merged factory here.
package io.element.android.features.login.impl.accountprovider

class DefaultAccountProviderAccessControl(
    enterpriseService: Any,
)
