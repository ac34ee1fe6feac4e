/*
 * Six states of the custom sticker area; the view's switch numbers them differently, putting
 * Unavailable last as case 6.
 */
package io.element.android.features.messages.impl.stickers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CustomStickerStatus {
    Unavailable,
    Disclosure,
    Loading,
    Ready,
    ProviderError,
    UnsupportedWebView;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
