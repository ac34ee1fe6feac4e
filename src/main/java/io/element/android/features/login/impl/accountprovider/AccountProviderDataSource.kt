/*
 * Keeps the chosen homeserver in a state flow that starts at the default and is set only through
 * userSelection.
 */
package io.element.android.features.login.impl.accountprovider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the homeserver chosen for login and registration. */
class AccountProviderDataSource(defaultProvider: AccountProvider) {
    private val accountProvider = MutableStateFlow(defaultProvider)

    val flow: StateFlow<AccountProvider> = accountProvider

    fun userSelection(data: AccountProvider) {
        // An AccountProvider equal to the current one, with the same url and title, emits nothing,
        // since StateFlow skips equal values.
        accountProvider.value = data
    }
}
