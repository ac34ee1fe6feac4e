/*
 * Holds nine callbacks that a hosted web page reports through, for navigation, page start and
 * finish, SSL errors, permission and geolocation requests, popups, downloads and renderer loss.
 * The fields are public, mutable and not null-checked. Instances compare as values, field by
 * field, in one order that hashCode and toString share.
 */
package io.element.android.features.messages.impl.stickers;

import android.webkit.SslErrorHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class CustomStickerHostCallbacks {
    /**
     * The only callback that returns a value: it takes a String and two Booleans and gives back a
     * Boolean.
     */
    public Function3<String, Boolean, Boolean, Boolean> onNavigation;
    public Function1<String, Unit> onPageFinished;
    public Function1<String, Unit> onPageStarted;
    public Function0<Unit> onDownload;
    /**
     * Receives the android.webkit SslErrorHandler, on which the platform expects proceed or cancel
     * to be called.
     */
    public Function1<SslErrorHandler, Unit> onSslError;
    public Function0<Unit> onRendererGone;
    public Function0<Unit> onPopup;
    public Function1<Object, Unit> onGeolocationRequest;
    public Function1<Object, Unit> onPermissionRequest;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CustomStickerHostCallbacks)) {
            return false;
        }
        CustomStickerHostCallbacks customStickerHostCallbacks = (CustomStickerHostCallbacks) object;
        // onNavigation, onPageStarted, onPageFinished and, last, onRendererGone are compared with
        // equals, which throws NullPointerException if this side's field is null.
        if (!this.onNavigation.equals(customStickerHostCallbacks.onNavigation)) {
            return false;
        }
        if (!this.onPageStarted.equals(customStickerHostCallbacks.onPageStarted)) {
            return false;
        }
        if (!this.onPageFinished.equals(customStickerHostCallbacks.onPageFinished)) {
            return false;
        }
        // The next five callbacks are compared by reference, so two distinct but equal function
        // objects make the instances unequal.
        if (this.onSslError != customStickerHostCallbacks.onSslError) {
            return false;
        }
        if (this.onPermissionRequest != customStickerHostCallbacks.onPermissionRequest) {
            return false;
        }
        if (this.onGeolocationRequest != customStickerHostCallbacks.onGeolocationRequest) {
            return false;
        }
        if (this.onPopup != customStickerHostCallbacks.onPopup) {
            return false;
        }
        if (this.onDownload != customStickerHostCallbacks.onDownload) {
            return false;
        }
        return this.onRendererGone.equals(customStickerHostCallbacks.onRendererGone);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on all nine fields, so every one must be non-null, and folds them with
        // multiplier 31 starting from onNavigation. For two fields with hashes 2 and 5 the scheme
        // gives 2 * 31 + 5 = 67.
        return this.onRendererGone.hashCode() + ((this.onDownload.hashCode() + ((this.onPopup.hashCode() + ((this.onGeolocationRequest.hashCode() + ((this.onPermissionRequest.hashCode() + ((this.onSslError.hashCode() + ((this.onPageFinished.hashCode() + ((this.onPageStarted.hashCode() + (this.onNavigation.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "CustomStickerHostCallbacks(onNavigation=" + this.onNavigation + ", onPageStarted=" + this.onPageStarted + ", onPageFinished=" + this.onPageFinished + ", onSslError=" + this.onSslError + ", onPermissionRequest=" + this.onPermissionRequest + ", onGeolocationRequest=" + this.onGeolocationRequest + ", onPopup=" + this.onPopup + ", onDownload=" + this.onDownload + ", onRendererGone=" + this.onRendererGone + ")";
    }
}
