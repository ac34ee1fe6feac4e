/*
 * Value holder for one launch of a custom sticker page: its URL, its origin and the set of fields
 * shared with it. Equality and hashing use all three, and each must be non-null before equals or
 * hashCode is called.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.camera.core.CameraSelector$$ExternalSyntheticOutline0;

import coil3.request.SuccessResult$$ExternalSyntheticOutline0;

import java.util.Set;

public final class CustomStickerLaunch {
    public String origin;
    /**
     * Declared as a raw Set; Set.equals makes equality independent of element order.
     */
    public Set sharedFields;
    public String url;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CustomStickerLaunch)) {
            return false;
        }
        CustomStickerLaunch customStickerLaunch = (CustomStickerLaunch) object;
        return this.url.equals(customStickerLaunch.url) && this.origin.equals(customStickerLaunch.origin) && this.sharedFields.equals(customStickerLaunch.sharedFields);
    }

    @Override
    public final int hashCode() {
        // Combines url first, then origin, then sharedFields, matching the order in equals.
        return this.sharedFields.hashCode() + SuccessResult$$ExternalSyntheticOutline0.m(this.url.hashCode() * 31, 31, this.origin);
    }

    public final String toString() {
        String url = this.url;
        String origin = this.origin;
        Set sharedFields = this.sharedFields;
        StringBuilder sb = CameraSelector$$ExternalSyntheticOutline0.m("CustomStickerLaunch(url=", url, ", origin=", origin, ", sharedFields=");
        sb.append(sharedFields);
        sb.append(")");
        return sb.toString();
    }
}
