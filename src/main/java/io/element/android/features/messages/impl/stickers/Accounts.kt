/*
 * Bundles optional subscription and personal snapshots with collected issues; either snapshot may
 * be null.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.features.messages.impl.stickers.NativeStickerRepository.SubscriptionSnapshot

internal data class Accounts(
    val subscriptions: SubscriptionSnapshot?,
    val personal: PersonalSnapshot?,
    val issues: Set<NativeStickerIssue>,
) {
}
