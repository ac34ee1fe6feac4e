package io.element.android.features.login.impl.accountprovider

/** A homeserver the user can sign in to or register on. */
data class AccountProvider(
    val url: String,
    val title: String = url.removePrefix("https://").removePrefix("http://").trimEnd('/'),
)
