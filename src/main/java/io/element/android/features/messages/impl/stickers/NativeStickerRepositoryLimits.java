/*
 * Fixed limits for the sticker repository with no fields, so every instance is equal; the seven
 * values appear only in hashCode and toString.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

public final class NativeStickerRepositoryLimits {
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof NativeStickerRepositoryLimits) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(4194304) + CameraConfig$$ExternalSyntheticLambda0.m(4096, CameraConfig$$ExternalSyntheticLambda0.m(2097152, CameraConfig$$ExternalSyntheticLambda0.m(2048, CameraConfig$$ExternalSyntheticLambda0.m(32, CameraConfig$$ExternalSyntheticLambda0.m(16, Integer.hashCode(3) * 31, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // maxCachedStringBytes 4194304 (4 MiB) is twice maxCatalogStringBytes 2097152, and
        // maxCachedItems 4096 is twice maxCatalogItems 2048.
        return "NativeStickerRepositoryLimits(maxConcurrentReads=3, maxCachedRooms=16, maxSubscribedRooms=32, maxCatalogItems=2048, maxCatalogStringBytes=2097152, maxCachedItems=4096, maxCachedStringBytes=4194304)";
    }
}
