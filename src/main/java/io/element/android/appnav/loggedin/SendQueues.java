/*
 * Builds dependency-graph objects on demand: a MetroFactory is made with a classId and given two
 * providers. On each invoke() it picks one of thirty branches, which calls those providers, casts
 * their results and wires them into a newly made object. The two provider fields carry whichever
 * inputs the chosen branch needs, so their declared names match what they hold only in branch 0.
 * That branch builds a SendQueues from a RustMatrixClient and a RustSyncService. Most branches end
 * with a store-store fence, so the new object's field writes come before any later store that
 * publishes it.
 */
package io.element.android.appnav.loggedin;

import androidx.work.OperationKt;

import coil3.ComponentRegistry;
import coil3.ImageLoader;
import coil3.memory.MemoryCacheService;
import coil3.util.BitmapsKt;

import com.caverock.androidsvg.SVG;
import com.jsyn.engine.SynthesisEngine;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.Factory;
import dev.zacsweers.metro.internal.InstanceFactory;
import dev.zacsweers.metro.internal.SetFactory;

import io.element.android.appnav.intent.IntentResolver;
import io.element.android.appnav.root.RootPresenter;
import io.element.android.features.announcement.impl.DefaultAnnouncementService;
import io.element.android.features.cachecleaner.impl.DefaultCacheCleaner1;
import io.element.android.features.enterprise.impl.DefaultEnterpriseService;
import io.element.android.features.ftue.impl.state.DefaultFtueService;
import io.element.android.features.invite.impl.DefaultAcceptInvite;
import io.element.android.features.invite.impl.DefaultSeenInvitesStore;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom;
import io.element.android.features.location.impl.live.LiveLocationStore;
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager;
import io.element.android.features.logout.impl.DefaultLogoutUseCase;
import io.element.android.features.logout.impl.direct.DirectLogoutPresenter;
import io.element.android.features.messages.impl.timeline.TimelineController;
import io.element.android.features.migration.impl.DefaultMigrationStore;
import io.element.android.features.migration.impl.MigrationPresenter;
import io.element.android.features.migration.impl.migrations.AppMigration;
import io.element.android.features.migration.impl.migrations.AppMigration05;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter;
import io.element.android.features.reportroom.impl.ReportRoomPresenter;
import io.element.android.features.share.impl.DefaultOnSharedData;
import io.element.android.features.share.impl.ShareViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.space.impl.leave.LeaveSpacePresenter;
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer;
import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.audio.impl.DefaultAudioFocus;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.dateformatter.impl.DateFormatters;
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter;
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatterDay;
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider;
import io.element.android.libraries.emoji.api.recentemojis.EmptyGetRecentEmojis;
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis;
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter;
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.matrix.impl.sync.RustSyncService;
import io.element.android.libraries.matrix.impl.timeline.RustTimeline;
import io.element.android.libraries.matrix.ui.media.DefaultImageLoaderHolder;
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor;
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider;
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter;
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory;
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore;
import io.element.android.libraries.push.impl.test.DefaultTestPush;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver;
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider;
import io.element.android.x.di.AppBindingContainer;
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider;

import java.io.File;
import java.lang.invoke.VarHandle;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Pair;

import org.maplibre.compose.style.ImageManager;

/**
 * Plain holder with no constructor logic; in the shown code its fields are set only by branch 0 of
 * MetroFactory, after the no-argument constructor has run.
 */
public final class SendQueues {
    /**
     * Public and non-final so the factory can assign it after construction; it stays null until
     * that assignment.
     */
    public RustMatrixClient matrixClient;

    /**
     * Filled from a DefaultAudioFocus.MetroFactory result in branch 0, right after matrixClient is
     * set.
     */
    public RustSyncService syncService;

    /**
     * One Factory type serves many bindings. The branch is fixed at construction and the providers
     * are assigned afterwards, so both must be set before the first invoke(), or most branches
     * throw NullPointerException when they call a null provider.
     */
    public static final class MetroFactory implements Factory {
        /**
         * First input provider. Many branches cast it to a specific factory class before calling
         * it, so wiring a provider of another class fails with ClassCastException at invoke()
         * time, not when it is assigned.
         */
        public Provider matrixClient;

        /**
         * Second input provider, read the same way. Branches 11 and 27 expect another instance of
         * this MetroFactory here, so factories of this class can be chained.
         */
        public Provider syncService;

        // Selects which binding this shared factory class builds.
        public final int classId;

        /**
         * Records the branch only, with no validation: any int is accepted, and values outside 0
         * to 28, negatives included, fall to the default branch.
         */
        public MetroFactory(int classId) {
            this.classId = classId;
        }

        /**
         * Builds a new object on every call and caches nothing itself, so two calls give two
         * instances and repeat each branch's side effects, such as the listener registration in
         * branch 25.
         */
        @Override
        public final Object invoke() {
            // Each branch usually invokes the first provider, then the second, then constructs the
            // result. That order decides whose side effects run first, and a provider that throws
            // stops the branch before anything is built.
            switch (this.classId) {
                case 0:
                    RustMatrixClient matrixClient = (RustMatrixClient) ((InstanceFactory) this.matrixClient).invoke();
                    // DefaultAudioFocus.MetroFactory also feeds branches 2, 19, 20 and 28, where
                    // its result is cast to RustEncryptionService, UserId, Pair or
                    // DefaultAudioFocus. What it returns therefore depends on how that factory
                    // instance was set up.
                    RustSyncService syncService = (RustSyncService) ((DefaultAudioFocus.MetroFactory) this.syncService).invoke();
                    SendQueues instance = new SendQueues();
                    instance.matrixClient = matrixClient;
                    instance.syncService = syncService;
                    // The fence orders the two field writes above before any store that follows,
                    // such as the one that publishes the new instance to another thread.
                    VarHandle.storeStoreFence();
                    return instance;
                case 1:
                    // The migration store from the first provider becomes the announcement store;
                    // branch 15 reads a DefaultMigrationStore through the same
                    // DateFormatters.MetroFactory cast.
                    DefaultMigrationStore migrationStore = (DefaultMigrationStore) ((DateFormatters.MetroFactory) this.matrixClient).invoke();
                    LeaveSpacePresenter leaveSpacePresenter = (LeaveSpacePresenter) ((DefaultTestPush.MetroFactory) this.syncService).invoke();
                    DefaultAnnouncementService instance2 = new DefaultAnnouncementService();
                    instance2.announcementStore = migrationStore;
                    instance2.announcementPresenter = leaveSpacePresenter;
                    VarHandle.storeStoreFence();
                    return instance2;
                case 2:
                    RustEncryptionService encryptionService = (RustEncryptionService) ((DefaultAudioFocus.MetroFactory) this.matrixClient).invoke();
                    Presenter reportRoomEncryptionPresenter = (Presenter) ((DirectLogoutPresenter.MetroFactory) this.syncService).invoke();
                    // ReportRoomPresenter is reused by many branches, each with its own
                    // constructor int (2, 3, 4, 9, 12, 13, 14, 17, 18). Its two fields take
                    // whatever the branch passes, here an encryption service and a presenter.
                    ReportRoomPresenter instance3 = new ReportRoomPresenter(2);
                    instance3.roomId = encryptionService;
                    instance3.reportRoom = reportRoomEncryptionPresenter;
                    VarHandle.storeStoreFence();
                    return instance3;
                case 3:
                    DefaultDateFormatter defaultDateFormatter = (DefaultDateFormatter) ((RootPresenter.MetroFactory) this.matrixClient).invoke();
                    ImageManager imageManager = (ImageManager) ((DefaultFtueService.MetroFactory) this.syncService).invoke();
                    // InterleavingBuffer acts as a two-field holder in branches 3, 23 and 27, with
                    // a different pair of values stored in interleavedBuffer and blockBuffers each
                    // time.
                    SynthesisEngine.InterleavingBuffer instance4 = new SynthesisEngine.InterleavingBuffer();
                    instance4.interleavedBuffer = defaultDateFormatter;
                    instance4.blockBuffers = imageManager;
                    VarHandle.storeStoreFence();
                    return instance4;
                case 4:
                    RustMatrixClient matrixClientImpl = (RustMatrixClient) ((InstanceFactory) this.matrixClient).invoke();
                    DefaultSeenInvitesStore defaultSeenInvitesStore = (DefaultSeenInvitesStore) ((DefaultOnSharedData.MetroFactory) this.syncService).invoke();
                    ReportRoomPresenter instance5 = new ReportRoomPresenter(3);
                    instance5.roomId = matrixClientImpl;
                    instance5.reportRoom = defaultSeenInvitesStore;
                    VarHandle.storeStoreFence();
                    return instance5;
                case 5:
                    // An ImageLoader.Builder and an SVG fill the same two ReportRoomPresenter
                    // fields that hold services in other branches, so those fields accept any
                    // object type.
                    ImageLoader.Builder builder = (ImageLoader.Builder) ((DefaultAcceptInvite.MetroFactory) this.matrixClient).invoke();
                    SVG sVG = (SVG) ((IntentResolver.MetroFactory) this.syncService).invoke();
                    ReportRoomPresenter instance6 = new ReportRoomPresenter(4);
                    instance6.roomId = builder;
                    instance6.reportRoom = sVG;
                    VarHandle.storeStoreFence();
                    return instance6;
                case 6:
                    // Here the first provider is called through the Provider interface with no
                    // factory-class cast, so any Provider that yields a
                    // DefaultPreferencesDataStoreFactory fits.
                    DefaultPreferencesDataStoreFactory defaultPreferencesDataStoreFactory = (DefaultPreferencesDataStoreFactory) this.matrixClient.invoke();
                    // getValue() is called at once on the second provider's result, so a null user
                    // id throws here before the store is created.
                    String value = ((UserId) ((DefaultAudioFocus.MetroFactory) this.syncService).invoke()).getValue();
                    LiveLocationStore instance7 = new LiveLocationStore();
                    // The store name is location_ followed by at most the first 16 characters of
                    // the OperationKt.hash result, since take returns the whole string when it is
                    // shorter. For example, a 64-character result gives a 25-character name, and
                    // two user ids share a store only if their results agree in those 16
                    // characters.
                    instance7.store = defaultPreferencesDataStoreFactory.create("location_" + StringsKt.take(OperationKt.hash(value), 16));
                    // The key names are constants, so every LiveLocationStore built here, whatever
                    // the user, gets keys made from the same two strings; only the store name
                    // differs per user.
                    instance7.acceptedLiveLocationDisclaimerKey = BitmapsKt.booleanKey("live_location_disclaimer_accepted");
                    instance7.liveLocationExpiriesKey = BitmapsKt.stringSetKey("live_location_expiries");
                    VarHandle.storeStoreFence();
                    return instance7;
                case 7:
                    ImageLoader.Builder builder2 = (ImageLoader.Builder) ((DefaultLogoutUseCase.MetroFactory) this.matrixClient).invoke();
                    DefaultBiometricAuthenticatorManager defaultBiometricAuthenticatorManager = (DefaultBiometricAuthenticatorManager) this.syncService.invoke();
                    ReportRoomPresenter instance8 = new ReportRoomPresenter(9);
                    instance8.roomId = builder2;
                    instance8.reportRoom = defaultBiometricAuthenticatorManager;
                    VarHandle.storeStoreFence();
                    return instance8;
                case 8:
                    // Branch 8 is the only branch that invokes the second provider before the
                    // first.
                    Pair failure = (Pair) ((IntentResolver.MetroFactory) this.syncService).invoke();
                    DefaultPermissionsPresenter.Factory.Impl impl = (DefaultPermissionsPresenter.Factory.Impl) ((InstanceFactory) this.matrixClient).invoke();
                    // The permissions presenter is created for the fixed permission string
                    // android.permission.ACCESS_LOCAL_NETWORK and becomes the second element of
                    // the Pair, after the second provider's result.
                    Pair instance9 = new Pair(failure, impl.create("android.permission.ACCESS_LOCAL_NETWORK"));
                    VarHandle.storeStoreFence();
                    return instance9;
                case 9:
                    DefaultEnterpriseService defaultEnterpriseService = (DefaultEnterpriseService) this.matrixClient.invoke();
                    Presenter interactivePresenter = (Presenter) ((DefaultFtueService.MetroFactory) this.syncService).invoke();
                    AnalyticsSettingsPresenter instance10 = new AnalyticsSettingsPresenter(1);
                    instance10.analyticsPreferencesPresenter = interactivePresenter;
                    VarHandle.storeStoreFence();
                    return instance10;
                case 10:
                    JoinedRustRoom joinedRustRoom = (JoinedRustRoom) ((InstanceFactory) this.matrixClient).invoke();
                    MemoryCacheService memoryCacheService = (MemoryCacheService) ((DefaultKnockRoom.MetroFactory) this.syncService).invoke();
                    ReportRoomPresenter instance11 = new ReportRoomPresenter(12);
                    instance11.roomId = joinedRustRoom;
                    instance11.reportRoom = memoryCacheService;
                    VarHandle.storeStoreFence();
                    return instance11;
                case 11:
                    CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.matrixClient.invoke();
                    // The second provider is cast to this same MetroFactory class, so the branch
                    // it runs must return a Pair or the cast fails; the outer Pair nests that Pair
                    // as its second element.
                    Pair options = (Pair) ((MetroFactory) this.syncService).invoke();
                    Pair instance12 = new Pair(coroutineDispatchers, options);
                    VarHandle.storeStoreFence();
                    return instance12;
                case 12:
                    JoinedRustRoom joinedRustRoom2 = (JoinedRustRoom) ((InstanceFactory) this.matrixClient).invoke();
                    RustTimeline rustTimeline = (RustTimeline) ((DefaultKnockRoom.MetroFactory) this.syncService).invoke();
                    // TimelineController receives both inputs through its constructor, so this
                    // branch makes no field writes after construction and returns without a fence.
                    return new TimelineController(joinedRustRoom2, rustTimeline);
                case 13:
                    DefaultEmojiPickerPresenter.Factory.Impl impl2 = (DefaultEmojiPickerPresenter.Factory.Impl) ((InstanceFactory) this.matrixClient).invoke();
                    GetRecentEmojis getRecentEmojis = (GetRecentEmojis) ((IntentResolver.MetroFactory) this.syncService).invoke();
                    LeaveSpacePresenter instance13 = new LeaveSpacePresenter(8);
                    // The emoji picker presenter is built with the supplied GetRecentEmojis.
                    // Branch 18 builds one the same way but passes EmptyGetRecentEmojis.INSTANCE
                    // instead.
                    instance13.leaveSpaceHandle = impl2.create$1(getRecentEmojis);
                    VarHandle.storeStoreFence();
                    return instance13;
                case 14:
                    JoinedRustRoom matrixRoom = (JoinedRustRoom) ((InstanceFactory) this.matrixClient).invoke();
                    DefaultSessionPreferencesStore sessionPreferencesStore = (DefaultSessionPreferencesStore) ((IntentResolver.MetroFactory) this.syncService).invoke();
                    ReportRoomPresenter instance14 = new ReportRoomPresenter(13);
                    instance14.roomId = matrixRoom;
                    instance14.reportRoom = sessionPreferencesStore;
                    VarHandle.storeStoreFence();
                    return instance14;
                case 15:
                    DefaultMigrationStore migrationStore2 = (DefaultMigrationStore) ((DateFormatters.MetroFactory) this.matrixClient).invoke();
                    // The registered migrations arrive as a Set whose iteration order is not
                    // relied on; the sort below fixes the run order.
                    Set set = (Set) ((SetFactory) this.syncService).invoke();
                    MigrationPresenter instance15 = new MigrationPresenter();
                    instance15.migrationStore = migrationStore2;
                    // Sorted ascending by getOrder. sortedWith is stable, so migrations with equal
                    // order keep their set iteration order; for example, orders {3, 1, 5} become
                    // [1, 3, 5].
                    instance15.orderedMigrations = CollectionsKt.sortedWith(set, Comparator.comparingInt(AppMigration::getOrder));
                    AppMigration appMigration = (AppMigration) CollectionsKt.lastOrNull(instance15.orderedMigrations);
                    // lastMigration is the highest order, 5 in that example, or 0 when the set is
                    // empty and lastOrNull returns null.
                    instance15.lastMigration = appMigration != null ? appMigration.getOrder() : 0;
                    VarHandle.storeStoreFence();
                    return instance15;
                case 16:
                    DatabaseSessionStore databaseSessionStore = (DatabaseSessionStore) this.matrixClient.invoke();
                    File baseDirectory = (File) ((AppBindingContainer.ProvidesBaseDirectoryMetroFactory) this.syncService).invoke();
                    // AppMigration05 is built twice with different constructor ints: 0 here with
                    // the base directory, and 1 in branch 17 with the cache directory. Both store
                    // the directory in the baseDirectory field.
                    AppMigration05 instance16 = new AppMigration05(0);
                    instance16.sessionStore = databaseSessionStore;
                    instance16.baseDirectory = baseDirectory;
                    VarHandle.storeStoreFence();
                    return instance16;
                case 17:
                    DatabaseSessionStore databaseSessionStore2 = (DatabaseSessionStore) this.matrixClient.invoke();
                    File baseDirectory2 = (File) ((AppBindingContainer.ProvidesCacheDirectoryMetroFactory) this.syncService).invoke();
                    AppMigration05 instance17 = new AppMigration05(1);
                    instance17.sessionStore = databaseSessionStore2;
                    instance17.baseDirectory = baseDirectory2;
                    VarHandle.storeStoreFence();
                    return instance17;
                case 18:
                    RustMatrixClient matrixClientImpl2 = (RustMatrixClient) ((InstanceFactory) this.matrixClient).invoke();
                    DefaultEmojiPickerPresenter.Factory.Impl defaultEmojiPickerPresenterFactory = (DefaultEmojiPickerPresenter.Factory.Impl) ((InstanceFactory) this.syncService).invoke();
                    ReportRoomPresenter instance18 = new ReportRoomPresenter(14);
                    instance18.roomId = matrixClientImpl2;
                    // Passes EmptyGetRecentEmojis.INSTANCE instead of a provider result, so this
                    // presenter gets no recent-emoji source from the graph.
                    instance18.reportRoom = defaultEmojiPickerPresenterFactory.create$1(EmptyGetRecentEmojis.INSTANCE);
                    VarHandle.storeStoreFence();
                    return instance18;
                case 19:
                    CoroutineDispatchers coroutineDispatchers2 = (CoroutineDispatchers) this.matrixClient.invoke();
                    Pair rustErrorMapper = (Pair) ((DefaultAudioFocus.MetroFactory) this.syncService).invoke();
                    ReportRoomPresenter instance19 = new ReportRoomPresenter(17);
                    instance19.roomId = coroutineDispatchers2;
                    instance19.reportRoom = rustErrorMapper;
                    VarHandle.storeStoreFence();
                    return instance19;
                case 20:
                    RustEncryptionService rustEncryptionService = (RustEncryptionService) ((DefaultAudioFocus.MetroFactory) this.matrixClient).invoke();
                    BuildMeta buildMeta = (BuildMeta) this.syncService.invoke();
                    ReportRoomPresenter instance20 = new ReportRoomPresenter(18);
                    instance20.roomId = rustEncryptionService;
                    instance20.reportRoom = buildMeta;
                    VarHandle.storeStoreFence();
                    return instance20;
                case 21:
                    LocalDateTimeProvider localDateTimeProvider = (LocalDateTimeProvider) ((DefaultLogoutUseCase.MetroFactory) this.matrixClient).invoke();
                    DateFormatters dateFormatters = (DateFormatters) this.syncService.invoke();
                    DefaultDateFormatterDay instance21 = new DefaultDateFormatterDay();
                    instance21.localDateTimeProvider = localDateTimeProvider;
                    instance21.dateFormatters = dateFormatters;
                    VarHandle.storeStoreFence();
                    return instance21;
                case 22:
                    AndroidStringProvider androidStringProvider = (AndroidStringProvider) ((DefaultTestPush.MetroFactory) this.matrixClient).invoke();
                    DefaultPermalinkParser defaultPermalinkParser = (DefaultPermalinkParser) ((DefaultPermalinkParser.MetroFactory) this.syncService).invoke();
                    Pair options2 = new Pair(androidStringProvider, defaultPermalinkParser);
                    VarHandle.storeStoreFence();
                    return options2;
                case 23:
                    BuildMeta buildMeta2 = (BuildMeta) this.matrixClient.invoke();
                    DefaultOAuthRedirectUrlProvider defaultOAuthRedirectUrlProvider = (DefaultOAuthRedirectUrlProvider) ((DefaultOAuthRedirectUrlProvider.MetroFactory) this.syncService).invoke();
                    SynthesisEngine.InterleavingBuffer instance22 = new SynthesisEngine.InterleavingBuffer();
                    instance22.interleavedBuffer = buildMeta2;
                    instance22.blockBuffers = defaultOAuthRedirectUrlProvider;
                    VarHandle.storeStoreFence();
                    return instance22;
                case 24:
                    // Both directories come from AppBindingContainer factories; the Pair holds the
                    // base directory first and the media cache directory second.
                    File cacheDirectory = (File) ((AppBindingContainer.ProvidesBaseDirectoryMetroFactory) this.matrixClient).invoke();
                    File cacheDirectory2 = (File) ((AppBindingContainer.ProvidesMediaCacheDirectoryMetroFactory) this.syncService).invoke();
                    Pair options3 = new Pair(cacheDirectory, cacheDirectory2);
                    VarHandle.storeStoreFence();
                    return options3;
                case 25:
                    ComponentRegistry.Builder imageLoaderBuilder = (ComponentRegistry.Builder) ((RootPresenter.MetroFactory) this.matrixClient).invoke();
                    DefaultSessionObserver sessionObserver = (DefaultSessionObserver) this.syncService.invoke();
                    DefaultImageLoaderHolder instance23 = new DefaultImageLoaderHolder();
                    instance23.imageLoaderFactory = imageLoaderBuilder;
                    // Each holder gets its own fresh LinkedHashMap, so holders built by separate
                    // calls never share entries.
                    instance23.map = new LinkedHashMap();
                    ShareViewKt$$ExternalSyntheticLambda1 loaderInitializer = new ShareViewKt$$ExternalSyntheticLambda1(25);
                    // The holder is stored as the lambda's captured f$0 before the fence, so that
                    // write is ordered before the lazy that holds the lambda is created and
                    // stored.
                    loaderInitializer.f$0 = instance23;
                    VarHandle.storeStoreFence();
                    // The synchronized lazy runs the initializer at most once, even on concurrent first
                    // access, and never if the value is not read.
                    instance23.notLoggedInImageLoader$delegate = LazyKt.lazy(loaderInitializer);
                    DefaultCacheCleaner1 sessionListener = new DefaultCacheCleaner1(3);
                    // The listener is linked to the holder before it is registered, so the entry
                    // added to the observer already refers to this holder.
                    sessionListener.setThis$0(instance23);
                    // This fence orders the holder and listener writes before the add, which puts
                    // the listener into the observer's shared list.
                    VarHandle.storeStoreFence();
                    // This runs on every invoke() of branch 25, so each holder built here adds its
                    // own listener to the same observer's list.
                    sessionObserver.getListeners().add(sessionListener);
                    VarHandle.storeStoreFence();
                    return instance23;
                case 26:
                    DefaultSessionPreferencesStore defaultSessionPreferencesStore = (DefaultSessionPreferencesStore) ((IntentResolver.MetroFactory) this.matrixClient).invoke();
                    DefaultFeatureFlagService defaultFeatureFlagService = (DefaultFeatureFlagService) this.syncService.invoke();
                    DefaultMediaOptimizationConfigProvider instance24 = new DefaultMediaOptimizationConfigProvider();
                    instance24.sessionPreferencesStore = defaultSessionPreferencesStore;
                    instance24.featureFlagsService = defaultFeatureFlagService;
                    VarHandle.storeStoreFence();
                    return instance24;
                case 27:
                    AndroidMediaPreProcessor androidMediaPreProcessor = (AndroidMediaPreProcessor) ((DefaultFtueService.MetroFactory) this.matrixClient).invoke();
                    // The second provider is again this MetroFactory class; only branch 26 returns
                    // a DefaultMediaOptimizationConfigProvider, so any other branch there fails
                    // the cast.
                    DefaultMediaOptimizationConfigProvider mediaOptimizationConfigProvider = (DefaultMediaOptimizationConfigProvider) ((MetroFactory) this.syncService).invoke();
                    SynthesisEngine.InterleavingBuffer instance25 = new SynthesisEngine.InterleavingBuffer();
                    instance25.interleavedBuffer = androidMediaPreProcessor;
                    instance25.blockBuffers = mediaOptimizationConfigProvider;
                    VarHandle.storeStoreFence();
                    return instance25;
                case 28:
                    DefaultTextFileViewer textFileViewer = (DefaultTextFileViewer) this.matrixClient.invoke();
                    DefaultAudioFocus defaultAudioFocus = (DefaultAudioFocus) ((DefaultAudioFocus.MetroFactory) this.syncService).invoke();
                    Pair failure2 = new Pair(textFileViewer, defaultAudioFocus);
                    VarHandle.storeStoreFence();
                    return failure2;
                default:
                    // The default branch calls neither provider and pairs the provider objects
                    // themselves. The first is still cast to DateFormatters.MetroFactory, so a
                    // provider of another class fails here even though nothing is invoked, while
                    // null passes through.
                    DateFormatters.MetroFactory dateFormattersProvider = (DateFormatters.MetroFactory) this.matrixClient;
                    Provider logStringTransformer = (Provider) this.syncService;
                    Pair options4 = new Pair(dateFormattersProvider, logStringTransformer);
                    VarHandle.storeStoreFence();
                    return options4;
            }
        }
    }
}
