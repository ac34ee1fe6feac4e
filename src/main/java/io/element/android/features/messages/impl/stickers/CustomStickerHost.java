package io.element.android.features.messages.impl.stickers;

import android.content.Context;
import android.webkit.WebView;

import androidx.activity.OnBackPressedDispatcher$$ExternalSyntheticLambda1;
import androidx.camera.camera2.interop.CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0;

import com.fendetor.appyx.core.navigation.BaseNavModel$1;
import com.caverock.androidsvg.SVGParser$$ExternalSyntheticOutline1;

import io.element.android.features.licenses.impl.AssetLicensesProvider;
import io.element.android.features.logout.impl.LogoutNode$View$1$1;
import io.element.android.features.messages.impl.MessagesPresenter$$ExternalSyntheticLambda7;
import io.element.android.features.messages.impl.timeline.TimelineViewKt$$ExternalSyntheticLambda6;
import io.element.android.features.preferences.impl.labs.LabsViewKt$$ExternalSyntheticLambda0;

import java.lang.invoke.VarHandle;
import java.net.URI;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.text.RegexKt;

import kotlinx.coroutines.channels.BufferedChannel$bindCancellationFun$2;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Drives one WebView sticker page through the phases Unopened, Loading and Retired. Once Retired,
 * every teardown and event path returns early, so each host is used at most once.
 */
public final class CustomStickerHost {
    public static final int clinit = 0;
    public final CapturingStickerHostFactory factory;
    public final String bridgeScript;
    public final BaseNavModel$1 eventSink;
    public final CustomStickerRenderer$$ExternalSyntheticLambda3 onLoaded;
    public String origin;
    public CustomStickerHost$Phase phase;
    public CustomStickerDocument document;
    public AndroidCustomStickerHostView view;
    public OnBackPressedDispatcher$$ExternalSyntheticLambda1 script;
    public boolean listenerInstalled;
    public String loadingUrl;

    public CustomStickerHost(CapturingStickerHostFactory capturingStickerHostFactory, String bridgeScript, BaseNavModel$1 eventSink, CustomStickerRenderer$$ExternalSyntheticLambda3 onLoaded) {
        this.factory = capturingStickerHostFactory;
        this.bridgeScript = bridgeScript;
        this.eventSink = eventSink;
        this.onLoaded = onLoaded;
        this.phase = CustomStickerHost$Phase.Unopened;
    }

    /**
     * Each call builds a new callback set bound to this host. A renderer crash routes to fail().
     */
    public final CustomStickerHostCallbacks callbacks() {
        BufferedChannel$bindCancellationFun$2 onNavigation = new BufferedChannel$bindCancellationFun$2(3, this, CustomStickerHost.class, "navigate", "navigate(Ljava/lang/String;ZZ)Z", 0, 1);
        BaseNavModel$1 onPageStarted = new BaseNavModel$1(1, this, CustomStickerHost.class, "pageStarted", "pageStarted(Ljava/lang/String;)V", 0, 25);
        BaseNavModel$1 onPageFinished = new BaseNavModel$1(1, this, CustomStickerHost.class, "pageFinished", "pageFinished(Ljava/lang/String;)V", 0, 26);
        LabsViewKt$$ExternalSyntheticLambda0 onSslError = new LabsViewKt$$ExternalSyntheticLambda0(4);
        onSslError.f$0 = this;
        VarHandle.storeStoreFence();
        TimelineViewKt$$ExternalSyntheticLambda6 onPermissionRequest = new TimelineViewKt$$ExternalSyntheticLambda6(2);
        TimelineViewKt$$ExternalSyntheticLambda6 onGeolocationRequest = new TimelineViewKt$$ExternalSyntheticLambda6(3);
        MessagesPresenter$$ExternalSyntheticLambda7 onPopup = new MessagesPresenter$$ExternalSyntheticLambda7(23);
        MessagesPresenter$$ExternalSyntheticLambda7 onDownload = new MessagesPresenter$$ExternalSyntheticLambda7(24);
        LogoutNode$View$1$1 onRendererGone = new LogoutNode$View$1$1(0, this, CustomStickerHost.class, "fail", "fail()V", 0, 16);
        CustomStickerHostCallbacks callbacks = new CustomStickerHostCallbacks();
        callbacks.onNavigation = onNavigation;
        callbacks.onPageStarted = onPageStarted;
        callbacks.onPageFinished = onPageFinished;
        callbacks.onSslError = onSslError;
        callbacks.onPermissionRequest = onPermissionRequest;
        callbacks.onGeolocationRequest = onGeolocationRequest;
        callbacks.onPopup = onPopup;
        callbacks.onDownload = onDownload;
        callbacks.onRendererGone = onRendererGone;
        VarHandle.storeStoreFence();
        return callbacks;
    }

    /** Returns Unit on success, or a Result failure; a failure while creating the view also fails the host. */
    public final Object open_BWLJW6A(CustomStickerLaunch launch, CustomStickerDocument document, String profileName) {
        CapturingStickerHostFactory capturingStickerHostFactory = this.factory;
        AssetLicensesProvider assetLicensesProvider = capturingStickerHostFactory.delegate;
        launch.getClass();
        String url = launch.url;
        String origin = launch.origin;
        document.getClass();
        try {
            // All checks run before any field is written, so a rejected open leaves the host
            // Unopened and emits no event.
            if (this.phase != CustomStickerHost$Phase.Unopened) {
                throw new IllegalStateException("Check failed.");
            }
            if (!CustomStickerHostKt.supportsCustomStickers(assetLicensesProvider.getCapabilities())) {
                throw new IllegalStateException("Check failed.");
            }
            // The declared origin must equal the one derived from the URL. A launch that claims a
            // different origin is rejected.
            if (!CustomStickerHostKt.customStickerOrigin(CustomStickerHostKt.validatedCustomStickerUrl(url)).equals(origin)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!CustomStickerHostKt.validCustomStickerProfileName(profileName)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            this.document = document;
            this.origin = origin;
            // Loading is set before the view exists, so fail() below can still retire the host and
            // report through document.
            this.phase = CustomStickerHost$Phase.Loading;
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            return ResultKt.createFailure(e);
        }
        try {
            Context context = assetLicensesProvider.context;
            AndroidCustomStickerHostView view = new AndroidCustomStickerHostView();
            view.webView = new WebView(context);
            VarHandle.storeStoreFence();
            // The view is published to the factory and this host before setup, so dispose can tear
            // down a partly configured view.
            capturingStickerHostFactory.created = view;
            this.view = view;
            view.setProfile(profileName);
            view.applySettings();
            // This is set before the listener is added, so a failure mid-registration still
            // triggers removal in dispose.
            this.listenerInstalled = true;
            CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0 messageListener = new CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0(29);
            messageListener.f$0 = this;
            messageListener.f$1 = document;
            VarHandle.storeStoreFence();
            // Messages and the document-start script are limited to the one origin checked above.
            view.addMessageListener(RegexKt.setOf(origin), messageListener);
            this.script = view.addDocumentStartScript(this.bridgeScript, RegexKt.setOf(origin));
            view.setCallbacks(callbacks());
            view.checkLive();
            // The URL is loaded only on a fresh, configured view that already has transport,
            // script and callbacks.
            if (view.loaded || !view.settingsApplied) {
                Path$$ExternalSyntheticBUOutline0.m("Check failed.");
            } else if (view.transport == null || view.script == null || view.callbacks == null) {
                Path$$ExternalSyntheticBUOutline0.m("Check failed.");
            } else {
                view.loaded = true;
                view.webView.loadUrl(url);
            }
        } catch (Exception e) {
            try {
                // The host is retired and a CustomError is emitted before the original exception
                // becomes the Result failure.
                fail();
                throw e;
            } catch (CancellationException e2) {
                throw e2;
            } catch (Exception e2) {
                return ResultKt.createFailure(e2);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits CustomError at most once. Later calls find the host Retired. No event is sent if open
     * failed before document was set.
     */
    public final void fail() {
        if (this.phase != CustomStickerHost$Phase.Retired) {
            CustomStickerDocument customStickerDocument = this.document;
            dispose();
            if (customStickerDocument != null) {
                StickerPickerEvent$CustomError customError = new StickerPickerEvent$CustomError();
                customError.document = customStickerDocument;
                VarHandle.storeStoreFence();
                this.eventSink.invoke(customError);
            }
        }
    }

    public final void dispose() {
        if (this.phase == CustomStickerHost$Phase.Retired) {
            return;
        }
        // Phase is set first, so a callback fired during teardown re-enters dispose and returns at
        // once.
        this.phase = CustomStickerHost$Phase.Retired;
        AndroidCustomStickerHostView view = this.view;
        // The field is cleared before teardown, so no other path reaches a view being destroyed.
        this.view = null;
        if (this.listenerInstalled) {
            this.listenerInstalled = false;
            if (view != null) {
                // Each teardown step is guarded on its own, and its failure is swallowed, so one
                // failing step does not skip the later ones.
                try {
                    view.removeMessageListener("elementSticker");
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception e) {
                    ResultKt.createFailure(e);
                }
            }
        }
        OnBackPressedDispatcher$$ExternalSyntheticLambda1 script = this.script;
        this.script = null;
        if (script != null) {
            try {
                SVGParser$$ExternalSyntheticOutline1.m(script);
            } catch (CancellationException e) {
                throw e;
            } catch (Exception e) {
                ResultKt.createFailure(e);
            }
        }
        try {
            // stopLoading is skipped once the view reports itself destroyed.
            if (view != null && !view.destroyed) {
                view.webView.stopLoading();
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            ResultKt.createFailure(e);
        }
        if (view != null) {
            try {
                view.destroy();
            } catch (CancellationException e) {
                throw e;
            } catch (Exception e) {
                ResultKt.createFailure(e);
            }
        }
    }

    /**
     * Like fail(), but reports the URL the page tried to reach. It is a no-op after retirement.
     */
    public final void retireNavigation(String url) {
        if (this.phase == CustomStickerHost$Phase.Retired) {
            return;
        }
        CustomStickerDocument customStickerDocument = this.document;
        dispose();
        if (customStickerDocument != null) {
            StickerPickerEvent$CustomNavigation customNavigation = new StickerPickerEvent$CustomNavigation();
            customNavigation.document = customStickerDocument;
            customNavigation.url = url;
            VarHandle.storeStoreFence();
            this.eventSink.invoke(customNavigation);
        }
    }

    /**
     * Any URL that fails validation counts as not allowed. Before open sets origin, nothing
     * matches.
     */
    public final boolean allowedUrl(String url) {
        try {
            return CustomStickerHostKt.customStickerOrigin(CustomStickerHostKt.validatedCustomStickerUrl(url)).equals(this.origin);
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null target never matches. Either URL failing validation also gives false rather than an
     * exception.
     */
    public static boolean sameLocation(String current, String url) {
        if (url == null) {
            return false;
        }
        try {
            return location(current).equals(location(url));
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            return false;
        }
    }

    public static String location(String rawUrl) {
        URI validatedCustomStickerUrl = CustomStickerHostKt.validatedCustomStickerUrl(rawUrl);
        String customStickerOrigin = CustomStickerHostKt.customStickerOrigin(validatedCustomStickerUrl);
        String rawPath = validatedCustomStickerUrl.getRawPath();
        String path = rawPath.length() == 0 ? "/" : rawPath;
        String rawQuery = validatedCustomStickerUrl.getRawQuery();
        return new StringBuilder(customStickerOrigin).append(path).append(rawQuery != null ? "?".concat(rawQuery) : "").toString();
    }
}
