/*
 * Runs a sticker page in a WebView confined to one origin and tracks its progress through Phase.
 * open_BWLJW6A validates the launch and creates the view through the factory. It installs a
 * message listener and a document-start script, both limited to that origin, then attaches the
 * callbacks and loads the URL. The WebView reports navigation, page start and finish, SSL errors
 * and renderer loss through the callbacks to navigate, pageStarted, pageFinished and fail. Page
 * messages reach eventSink only after pageFinished sets Ready. fail and retireNavigation both
 * dispose the host, then report CustomError or CustomNavigation with the current document.
 */
package io.element.android.features.messages.impl.stickers;

import android.content.Context;
import android.webkit.WebView;

import io.element.android.features.licenses.impl.AssetLicensesProvider;

import java.lang.invoke.VarHandle;
import java.net.URI;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CustomStickerHost {
    public static final int clinit = 0;
    public final CapturingStickerHostFactory factory;
    public final String bridgeScript;
    public final Function1<StickerPickerEvent, Unit> eventSink;
    public final Function1<CustomStickerDocument, Unit> onLoaded;
    /**
     * Set only by a successful open. While it is null, allowedUrl compares every URL against null
     * and refuses all of them.
     */
    public String origin;
    public CustomStickerHost$Phase phase;
    public CustomStickerDocument document;
    public AndroidCustomStickerHostView view;
    /**
     * Handle returned by addDocumentStartScript. dispose invokes it once and then drops it.
     */
    public Function0<Unit> script;
    /**
     * open sets this before adding the listener. If adding throws, dispose still tries to remove
     * the listener.
     */
    public boolean listenerInstalled;
    /**
     * URL recorded by pageStarted. pageFinished must see the same location before the host becomes
     * Ready.
     */
    public String loadingUrl;

    public CustomStickerHost(CapturingStickerHostFactory capturingStickerHostFactory, String bridgeScript, Function1<StickerPickerEvent, Unit> eventSink, Function1<CustomStickerDocument, Unit> onLoaded) {
        this.factory = capturingStickerHostFactory;
        this.bridgeScript = bridgeScript;
        this.eventSink = eventSink;
        this.onLoaded = onLoaded;
        this.phase = CustomStickerHost$Phase.Unopened;
    }

    /**
     * Builds a fresh callbacks object per call. Navigation goes to navigate, page events go to
     * pageStarted and pageFinished, and SSL errors and renderer loss go to fail.
     */
    public final CustomStickerHostCallbacks callbacks() {
        kotlin.jvm.functions.Function3<String, Boolean, Boolean, Boolean> onNavigation = this::navigate;
        Function1<String, Unit> onPageStarted = url -> {
            pageStarted(url);
            return Unit.INSTANCE;
        };
        Function1<String, Unit> onPageFinished = url -> {
            pageFinished(url);
            return Unit.INSTANCE;
        };
        // An SSL error is refused and retires the page.
        Function1<android.webkit.SslErrorHandler, Unit> onSslError = handler -> {
            handler.cancel();
            fail();
            return Unit.INSTANCE;
        };
        // Permission and geolocation requests are answered by the refusal they carry.
        Function1<Object, Unit> onPermissionRequest = refuse -> {
            ((Function0<?>) refuse).invoke();
            return Unit.INSTANCE;
        };
        Function1<Object, Unit> onGeolocationRequest = onPermissionRequest;
        // Popups and downloads return without doing anything, so neither is acted on.
        Function0<Unit> onPopup = () -> Unit.INSTANCE;
        Function0<Unit> onDownload = () -> Unit.INSTANCE;
        Function0<Unit> onRendererGone = () -> {
            fail();
            return Unit.INSTANCE;
        };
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
            // The first block only checks its inputs and then records them. If it fails, phase,
            // document and origin stay untouched and no event is sent, because fail is not called
            // here.
            if (this.phase != CustomStickerHost$Phase.Unopened) {
                throw new IllegalStateException("Check failed.");
            }
            // Custom stickers are refused when the delegate's capabilities do not support them.
            if (!CustomStickerHostKt.supportsCustomStickers(assetLicensesProvider.getCapabilities())) {
                throw new IllegalStateException("Check failed.");
            }
            // The origin claimed by the launch must equal the one derived from its validated URL.
            // If validating the URL throws, the exception becomes a Result failure like the other
            // checks.
            if (!CustomStickerHostKt.customStickerOrigin(CustomStickerHostKt.validatedCustomStickerUrl(url)).equals(origin)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (!CustomStickerHostKt.validCustomStickerProfileName(profileName)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // These values are stored only after every check has passed. Once phase is Loading, a
            // second open call fails its first check.
            this.document = document;
            this.origin = origin;
            this.phase = CustomStickerHost$Phase.Loading;
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            return ResultKt.createFailure(e);
        }
        try {
            Context context = assetLicensesProvider.context;
            AndroidCustomStickerHostView view = new AndroidCustomStickerHostView(new WebView(context));
            // Recorded before any setup step, so the factory holds the view even if a later step
            // fails.
            capturingStickerHostFactory.created = view;
            this.view = view;
            view.setProfile(profileName);
            view.applySettings();
            this.listenerInstalled = true;
            // Captures this open's document, so onMessage can drop messages meant for a different
            // document.
            Function2<String, Function2<? super String, ? super kotlin.coroutines.Continuation<? super Unit>, ?>, Unit> messageListener = (raw, reply) -> {
                onMessage(document, raw, reply);
                return Unit.INSTANCE;
            };
            view.addMessageListener(SetsKt.setOf(origin), messageListener);
            this.script = view.addDocumentStartScript(this.bridgeScript, SetsKt.setOf(origin));
            view.setCallbacks(callbacks());
            view.checkLive();
            // Loading requires a view that is not yet loaded and has its settings applied, with
            // transport, script and callbacks all set. loaded is set before loadUrl, so a second
            // load attempt fails this check.
            if (view.loaded || !view.settingsApplied) {
                throw new IllegalStateException("Check failed.");
            } else if (view.transport == null || view.script == null || view.callbacks == null) {
                throw new IllegalStateException("Check failed.");
            } else {
                view.loaded = true;
                view.webView.loadUrl(url);
            }
        } catch (Exception e) {
            // fail retires the host and, because document is now set, emits CustomError. The
            // original exception is then rethrown into the inner catches, which turn it into a
            // Result failure unless it is a cancellation.
            try {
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
     * Does nothing once Retired. On a host that was never opened, it retires silently, because
     * document is still null, and any later open is rejected.
     */
    public final void fail() {
        if (this.phase != CustomStickerHost$Phase.Retired) {
            CustomStickerDocument customStickerDocument = this.document;
            dispose();
            if (customStickerDocument != null) {
                this.eventSink.invoke(new StickerPickerEvent.CustomError(customStickerDocument));
            }
        }
    }

    /**
     * Running it more than once is harmless. Setting Retired first makes navigate and pageStarted,
     * which may fire during teardown, treat the host as retired. Clearing view means pageFinished
     * cannot act either. Each step has its own try block, so one failure does not skip the rest.
     * Failures are wrapped into Results that are dropped, while cancellation is still rethrown.
     */
    public final void dispose() {
        if (this.phase == CustomStickerHost$Phase.Retired) {
            return;
        }
        this.phase = CustomStickerHost$Phase.Retired;
        AndroidCustomStickerHostView view = this.view;
        this.view = null;
        if (this.listenerInstalled) {
            this.listenerInstalled = false;
            if (view != null) {
                try {
                    view.removeMessageListener("elementSticker");
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception e) {
                    ResultKt.createFailure(e);
                }
            }
        }
        Function0<Unit> script = this.script;
        this.script = null;
        if (script != null) {
            try {
                script.invoke();
            } catch (CancellationException e) {
                throw e;
            } catch (Exception e) {
                ResultKt.createFailure(e);
            }
        }
        try {
            // Stopping a load is skipped on a view already marked destroyed.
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
     * Same teardown as fail, but it reports the URL that the main frame tried to reach instead of
     * an error.
     */
    public final void retireNavigation(String url) {
        if (this.phase == CustomStickerHost$Phase.Retired) {
            return;
        }
        CustomStickerDocument customStickerDocument = this.document;
        dispose();
        if (customStickerDocument != null) {
            this.eventSink.invoke(new StickerPickerEvent.CustomNavigation(customStickerDocument, url));
        }
    }

    /**
     * Sub-frames may only load the page's origin; a main frame leaving it retires the document and
     * reports where it went. Returns true to block the navigation.
     */
    public final boolean navigate(String url, boolean isMainFrame, boolean isRedirect) {
        // Once retired, every navigation is blocked.
        if (this.phase == CustomStickerHost$Phase.Retired) {
            return true;
        }
        if (allowedUrl(url)) {
            return false;
        }
        // A sub-frame leaving the origin is only blocked. A main frame leaving it also retires the
        // host and reports the URL.
        if (isMainFrame) {
            retireNavigation(url);
        }
        return true;
    }

    /** A page of another origin starting in the main frame fails the document. */
    public final void pageStarted(String url) {
        // Only the Loading phase reacts. After Ready, page starts change nothing.
        if (this.phase == CustomStickerHost$Phase.Loading) {
            if (allowedUrl(url)) {
                this.loadingUrl = url;
            } else {
                fail();
            }
        }
    }

    /**
     * The page that started has loaded: the host is Ready, the document is challenged and reported
     * loaded. Nothing set Ready before, so no page message was ever delivered.
     */
    public final void pageFinished(String url) {
        AndroidCustomStickerHostView view = this.view;
        // Locations are compared without fragments. For example, a start of page?x=1#a and a
        // finish of page?x=1 on the same origin both reduce to origin + /page?x=1, so they match.
        // A finish without a recorded start, or for a different location, leaves the host Loading.
        if (this.phase == CustomStickerHost$Phase.Loading && view != null && sameLocation(this.loadingUrl, url)) {
            this.phase = CustomStickerHost$Phase.Ready;
            // The view admits the document before onLoaded is called, so listeners notified of the
            // load see an admitted document.
            view.admitDocument();
            this.onLoaded.invoke(this.document);
        }
    }

    /**
     * The host's own gate on an admitted request, besides the transport's: the host must be Ready
     * (the transport, CustomStickerNativeTransport.onPostMessage, hands it admitted requests).
     */
    public final void onMessage(CustomStickerDocument document, String raw, Function2<? super String, ? super kotlin.coroutines.Continuation<? super Unit>, ?> reply) {
        // Messages are dropped before Ready, after retirement, and when they come from a listener
        // bound to a document other than the current one.
        if (this.phase == CustomStickerHost$Phase.Ready && document == this.document) {
            this.eventSink.invoke(new StickerPickerEvent.CustomMessage(raw, new CustomStickerTransport(document, this.origin, true, reply)));
        }
    }

    /**
     * Any exception during URL validation counts as disallowed, so a malformed URL is refused
     * rather than thrown.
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
     * A null finished URL never matches. If either side fails to parse, the result is false.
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

    /**
     * Reduces a URL to origin, raw path and raw query, leaving out any fragment. An empty path
     * becomes "/", so a URL with no path and one ending in "/" yield the same location. A query
     * keeps its leading "?", and a missing query adds nothing.
     */
    public static String location(String rawUrl) {
        URI validatedCustomStickerUrl = CustomStickerHostKt.validatedCustomStickerUrl(rawUrl);
        String customStickerOrigin = CustomStickerHostKt.customStickerOrigin(validatedCustomStickerUrl);
        String rawPath = validatedCustomStickerUrl.getRawPath();
        String path = rawPath.length() == 0 ? "/" : rawPath;
        String rawQuery = validatedCustomStickerUrl.getRawQuery();
        return new StringBuilder(customStickerOrigin).append(path).append(rawQuery != null ? "?".concat(rawQuery) : "").toString();
    }
}
