/*
 * Value object holding a sticker's body text, url and image info. Equality, hashing and its text
 * form are all built from these three fields.
 */
package io.element.android.features.messages.impl.stickers;

import coil3.request.SuccessResult$$ExternalSyntheticOutline0;

import io.element.android.libraries.matrix.api.media.ImageInfo;

public final class StickerSelection {
    public final String body;
    public final ImageInfo info;
    public final String url;

    public StickerSelection(String body, String url, ImageInfo info) {
        this.body = body;
        this.url = url;
        this.info = info;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // equals is called on this object's own fields, so each of body, url and info must be
            // non-null.
            return (obj instanceof StickerSelection) && this.body.equals(((StickerSelection) obj).body) && this.url.equals(((StickerSelection) obj).url) && this.info.equals(((StickerSelection) obj).info);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal selections
        // hash equally.
        return this.info.hashCode() + SuccessResult$$ExternalSyntheticOutline0.m(this.body.hashCode() * 31, 31, this.url);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StickerSelection(body=");
        sb.append(this.body);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(")");
        return sb.toString();
    }
}
