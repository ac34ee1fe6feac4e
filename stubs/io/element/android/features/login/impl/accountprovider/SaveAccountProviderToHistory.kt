// Stand-in for the account provider history writer, built only by a merged factory here.
package io.element.android.features.login.impl.accountprovider

class SaveAccountProviderToHistory(
    accountProviderDataSource: Any,
    appPreferencesStore: Any,
)
