package io.element.android.features.messages.impl.stickers

/**
 * BrowserCatalog merges these issues with each snapshot's own issues.
 */
internal data class Accounts(
    val subscriptions: SubscriptionSnapshot?,
    val personal: PersonalSnapshot?,
    val issues: Set<NativeStickerIssue>,
) {
}
