/*
 * Two keys distinguishing the subscriptions account from the personal account.
 */
package io.element.android.features.messages.impl.stickers

internal enum class AccountKey {
    Subscriptions,
    Personal,
}
