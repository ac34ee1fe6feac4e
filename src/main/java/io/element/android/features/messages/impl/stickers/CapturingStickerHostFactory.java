/*
 * Holds the provider used to open sticker hosts and records the most recent view they created.
 */
package io.element.android.features.messages.impl.stickers;

import io.element.android.features.licenses.impl.AssetLicensesProvider;

public final class CapturingStickerHostFactory {
    /**
     * Supplies the capabilities and the Context read by CustomStickerHost.open_BWLJW6A.
     */
    public AssetLicensesProvider delegate;
    public AndroidCustomStickerHostView created;
}
