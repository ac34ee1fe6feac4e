/*
 * Describes a fixed set of web view settings and has no fields, so every instance equals every
 * other and all share one hash. The eleven flag values exist only as constants: script and DOM
 * storage on, file, content, mixed-content and window access off, media needing a user gesture,
 * safe browsing on.
 */
package io.element.android.features.messages.impl.stickers;

import androidx.camera.core.impl.CameraConfig$$ExternalSyntheticLambda0;

public final class CustomStickerHostSettings {
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof CustomStickerHostSettings;
    }

    @Override
    public final int hashCode() {
        // Passes the eleven constant flags in the order toString lists them, so the result never
        // varies.
        return Boolean.hashCode(true) + CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(CameraConfig$$ExternalSyntheticLambda0.m(Boolean.hashCode(true) * 31, 31, true), 31, false), 31, false), 31, false), 31, false), 31, false), 31, false), 31, false), 31, true);
    }

    public final String toString() {
        return "CustomStickerHostSettings(javaScriptEnabled=true, domStorageEnabled=true, allowFileAccess=false, allowContentAccess=false, allowFileAccessFromFileUrls=false, allowUniversalAccessFromFileUrls=false, mixedContentAllowed=false, javaScriptCanOpenWindowsAutomatically=false, supportMultipleWindows=false, mediaPlaybackRequiresUserGesture=true, safeBrowsingEnabled=true)";
    }
}
