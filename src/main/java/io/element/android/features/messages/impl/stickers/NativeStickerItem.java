/*
 * Pairs a sticker shortcode with its selection, compared and hashed as a value; both fields must
 * be non-null before equals or hashCode is called.
 */
package io.element.android.features.messages.impl.stickers;

public final class NativeStickerItem {
    public StickerSelection selection;
    public String shortcode;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NativeStickerItem)) {
            return false;
        }
        NativeStickerItem nativeStickerItem = (NativeStickerItem) object;
        return this.shortcode.equals(nativeStickerItem.shortcode) && this.selection.equals(nativeStickerItem.selection);
    }

    @Override
    public final int hashCode() {
        // Shortcode hash times 31 plus selection hash: hashes 2 and 5 give 67.
        return this.selection.hashCode() + (this.shortcode.hashCode() * 31);
    }

    public final String toString() {
        return "NativeStickerItem(shortcode=" + this.shortcode + ", selection=" + this.selection + ")";
    }
}
