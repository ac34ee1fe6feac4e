/*
 * Fixed decoding limits with no fields, so all instances are equal and share one hash; the ten
 * values exist only as constants in hashCode and toString.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.camera.core.CameraSelector$$ExternalSyntheticOutline0;
import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

public final class NativeStickerLimits {
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof NativeStickerLimits) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Feeds the ten limits in toString order, so the result is constant.
        return Long.hashCode(67108864L) + CameraSelector$$ExternalSyntheticOutline0.m(32768L, CameraConfig$$ExternalSyntheticLambda0.m(4096, CameraConfig$$ExternalSyntheticLambda0.m(64, CameraConfig$$ExternalSyntheticLambda0.m(512, CameraConfig$$ExternalSyntheticLambda0.m(64, CameraConfig$$ExternalSyntheticLambda0.m(32, CameraConfig$$ExternalSyntheticLambda0.m(2097152, CameraConfig$$ExternalSyntheticLambda0.m(128, Integer.hashCode(262144) * 31, 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // maxPayloadBytes 262144 is 256 KiB and maxRoomPayloadBytes 2097152 is 2 MiB, eight times
        // as much; maxFileSize is 64 × 2^20.
        return "NativeStickerLimits(maxPayloadBytes=262144, maxRoomEvents=128, maxRoomPayloadBytes=2097152, maxJsonDepth=32, maxPacks=64, maxImagesPerPack=512, maxSubscriptions=64, maxStringLength=4096, maxDimension=32768, maxFileSize=67108864)";
    }
}
