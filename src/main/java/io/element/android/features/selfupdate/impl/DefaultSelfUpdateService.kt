package io.element.android.features.selfupdate.impl

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import io.element.android.features.selfupdate.api.SelfUpdateState
import io.element.android.features.selfupdate.impl.install.ForegroundActivityTracker
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller.Outcome
import io.element.android.features.selfupdate.impl.install.UpdateSessionStore
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * Downloads newer release APKs announced by the update manifest, verifies the
 * package id, version and signing certificate of each download, and hands them
 * to the package installer.
 *
 * The APK URL offered by the manifest must be on the same origin (scheme, host
 * and port) as the manifest URL.
 */
class DefaultSelfUpdateService(
    internal val context: Context,
    internal val buildMeta: BuildMeta,
    internal val installer: SelfUpdateInstaller,
    internal val json: Json,
    internal val updateManifestUrl: String,
    internal val releaseCertificateSha256: String,
    internal val okHttpClient: OkHttpClient,
    internal val freeSpaceProvider: (File) -> Long,
    internal val foregroundActivityTracker: ForegroundActivityTracker,
    internal val appCoroutineScope: CoroutineScope,
    internal val signedIn: Flow<Boolean>,
    internal val automaticUpdateInstallEnabled: Flow<Boolean>,
    internal val unmeteredNetwork: Flow<Boolean>,
) {
    // Dedicated client for update traffic. Redirects are not followed, so the APK URL cannot leave the
    // manifest's origin behind the same-origin check.
    internal val updateHttpClient: OkHttpClient by lazy {
        okHttpClient.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    internal val _state = MutableStateFlow<SelfUpdateState>(SelfUpdateState.Idle)
    val state: StateFlow<SelfUpdateState> = _state.asStateFlow()

    /** Guards every read and write of the persisted offer record. */
    internal val recordLock = ReentrantLock()
    /**
     * extraBufferCapacity 1 lets tryEmit succeed without suspending while a collector is busy.
     */
    internal val _installPermissionRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val installPermissionRequests: SharedFlow<Unit> = _installPermissionRequests.asSharedFlow()

    /** The offer the install-permission notice was last posted for. */
    @Volatile internal var permissionNotifiedFor: PendingOffer? = null

    /** Last observed signed-in state. */
    @Volatile internal var hasSignedInSession = false

    /** Last observed network-unmetered answer; `false` until the first observation arrives. */
    @Volatile internal var networkUnmetered = false

    /** Mirror of the automatic install setting for synchronous reads. */
    @Volatile internal var automaticInstallEnabled = false

    /**
     * Automatic retry throttle for the background download, keyed by the offer.
     * An explicit (user-initiated) retry bypasses it and clears the entry.
     */
    @Volatile internal var automaticDownloadBackoff: AutomaticBackoff? = null

    /** Automatic retry throttle for an unattended install; same shape as [automaticDownloadBackoff]. */
    @Volatile internal var automaticInstallBackoff: AutomaticBackoff? = null

    /**
     * The offer handed to the system installer whose answer is still outstanding.
     * Automatic installs of that exact offer hold until it changes.
     */
    @Volatile internal var handoffAwaitingAnswer: PendingOffer? = null

    /** The verified APK waiting to be installed, if any. */
    @Volatile internal var pendingInstall: PendingInstall? = null

    /** An offer withdrawn or replaced while an install of it was under way; it is not committed unattended. */
    @Volatile internal var supersededOffer: PendingOffer? = null

    // Single-flight guards for checks and installs.
    internal val checkInFlight = AtomicBoolean(false)
    /**
     * This guards the install launch only. The state compareAndSet inside the launch is the actual
     * claim.
     */
    internal val installInFlight = AtomicBoolean(false)

    /** One-shot latch for [cleanupLegacyArtifacts]; process lifetime is fine. */
    internal val legacyCleanupDone = AtomicBoolean(false)

    /**
     * Serialises the state-committing phases of manifest processing
     * ([applyManifest] and [revalidatePendingInstall]) and of install restore.
     */
    internal val stateMutex = Mutex()

    /** When the last check started, for [checkForUpdateIfDue]. */
    @Volatile internal var lastCheckAtMs = 0L

    /** Progress bookkeeping of the running download, for [onDownloadProgress]. */
    private val downloadCheckpoint = Ref.LongRef()
    private val downloadPercent = Ref.IntRef()

    /** Extra trigger to re-run the automation gate. */
    internal val automationWakeUps = MutableStateFlow(0L)

    /**
     * The directory all self-update artifacts live in, inside internal storage.
     */
    internal val updateDir: File
        get() = File(context.filesDir, "self_update")

    /**
     * Restore runs before the automation collector starts, so the first gate decision already sees
     * a restored ReadyToInstall.
     */
    init {
        appCoroutineScope.launch {
            restorePendingInstall()
            runAutomation()
        }
        val jobs = RunAutomationLambda(this)
        // Checks follow the signed-in session: one when due, then every hour while signed in.
        appCoroutineScope.launch { jobs.followSignIn() }
        appCoroutineScope.launch { jobs.recheckAfterPackageReplaced() }
        appCoroutineScope.launch { jobs.clearHandoffInForeground() }
    }

    /** Applies the latest automation input, cancelling the pass still running for the previous one. */
    internal suspend fun runAutomation() {
        // combine emits only after every source has emitted once. Until then no automation
        // runs and the mirrors keep their false defaults.
        combine(
            automaticUpdateInstallEnabled,
            signedIn,
            unmeteredNetwork,
            foregroundActivityTracker.isInForeground,
            combine(state, automationWakeUps) { updateState, _ -> updateState },
        ) { enabled, isSignedIn, unmetered, inForeground, updateState ->
            automaticInstallEnabled = enabled
            // These are written on every emission so unattendedCommitStillWanted can read them
            // without suspending.
            hasSignedInSession = isSignedIn
            networkUnmetered = unmetered
            AutomationInput(
                enabled = enabled && isSignedIn,
                unmetered = unmetered,
                inForeground = inForeground,
                step = when (updateState) {
                    is SelfUpdateState.ReadyToInstall -> AutomationStep.Install

                    is SelfUpdateState.UpdateAvailable -> AutomationStep.Download

                    else -> AutomationStep.Nothing
                },
            )
        }.collectLatest { applyAutomation(it) }
    }

    /** Checks for an update unless a check ran within the last [PERIODIC_CHECK_INTERVAL]. */
    internal suspend fun checkForUpdateIfDue() {
        if (System.currentTimeMillis() - lastCheckAtMs >= PERIODIC_CHECK_INTERVAL.inWholeMilliseconds) {
            checkForUpdate(false)
        }
    }

    /** Checks for updates every hour until cancelled. */
    internal suspend fun startPeriodicChecks() {
        // The loop ends once the scope is cancelled. delay also throws on cancellation.
        while (currentCoroutineContext().isActive) {
            // The delay comes first, so the check made on start is not repeated at once.
            delay(PERIODIC_CHECK_INTERVAL)
            checkForUpdate(false)
            // Bumping the counter gives the combined input a new value. applyAutomation therefore
            // reruns after every hourly check, even when nothing else changed.
            automationWakeUps.update { it + 1 }
        }
    }

    /**
     * Whether the update attempts are enabled. Off on non-release builds and if no
     * manifest URL is configured.
     */
    internal fun isEnabled(): Boolean = updateManifestUrl.isNotEmpty() && buildMeta.buildType == BuildType.RELEASE

    suspend fun checkForUpdate(manual: Boolean) {
        if (!isEnabled()) return
        // A concurrent call is skipped, not queued.
        if (!checkInFlight.compareAndSet(false, true)) return
        try {
            lastCheckAtMs = System.currentTimeMillis()
            cleanupLegacyArtifacts()
            // A pending verified install is revalidated against the manifest instead of being
            // reset by a full check.
            when (val mode = claimCheck() ?: return) {
                is CheckMode.Full -> runCheck(mode.claimedFrom, manual)
                is CheckMode.Revalidate -> revalidatePendingInstall(mode.ready)
            }
        } finally {
            // Released in finally, so a failure or cancellation never leaves later checks skipped
            // for good.
            checkInFlight.set(false)
        }
    }

    /**
     * Moves the state to [SelfUpdateState.Checking], or asks for a revalidation when a
     * verified install is pending. Returns `null` while a download or install is running.
     */
    internal fun claimCheck(): CheckMode? {
        // This is a CAS retry loop. If the state changes between the read and the compareAndSet,
        // the read is taken again.
        while (true) {
            val current = _state.value
            when (current) {
                is SelfUpdateState.Downloading,
                is SelfUpdateState.Verifying,
                is SelfUpdateState.Installing -> return null

                is SelfUpdateState.ReadyToInstall -> return CheckMode.Revalidate(current)

                else -> if (_state.compareAndSet(current, SelfUpdateState.Checking)) {
                    return CheckMode.Full(current)
                }
            }
        }
    }

    internal suspend fun runCheck(claimedFrom: SelfUpdateState, manual: Boolean) {
        try {
            val result = fetchManifest()
            val error = result.exceptionOrNull()
            if (error != null) {
                // Only a manual check reports the failure; otherwise the previous state is restored.
                if (manual) {
                    // compareAndSet replaces only Checking, so a newer state is never overwritten
                    // with this error.
                    _state.compareAndSet(SelfUpdateState.Checking, SelfUpdateState.Error(error.message ?: "Unknown error"))
                } else {
                    _state.compareAndSet(SelfUpdateState.Checking, claimedFrom)
                }
                return
            }
            val manifest = result.getOrThrow()
            stateMutex.withLock {
                withContext(NonCancellable) {
                    // NonCancellable keeps applyManifest from stopping halfway through its state,
                    // record and file changes once it has started.
                    applyManifest(manifest, pendingInstall?.file)
                }
            }
        } catch (e: CancellationException) {
            // The claimed state is restored only if it is still Checking. A state set meanwhile is
            // left as it is.
            _state.compareAndSet(SelfUpdateState.Checking, claimedFrom)
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to check for update")
            _state.value = SelfUpdateState.Error(e.message ?: "Unknown error")
        }
    }

    internal suspend fun revalidatePendingInstall(ready: SelfUpdateState.ReadyToInstall) {
        val pending = pendingInstall ?: return
        // A failed fetch leaves the pending install untouched and reports nothing.
        val manifest = fetchManifest().getOrElse { return }
        try {
            stateMutex.withLock {
                withContext(NonCancellable) {
                    settlePendingInstall(pending, ready, manifest)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to process the changed update offer")
            _state.value = SelfUpdateState.Error(e.message ?: "Unknown error")
        }
    }

    /** Reconciles a pending install with a freshly fetched manifest. */
    internal suspend fun settlePendingInstall(
        pending: PendingInstall,
        ready: SelfUpdateState.ReadyToInstall,
        manifest: UpdateManifest,
    ) {
        // The manifest was fetched outside the mutex, so the pending install may have been
        // replaced or cleared meanwhile. In that case this stale result is dropped.
        if (pendingInstall != pending) return
        // Example: a running versionCode 4001 compares as 400.
        val runningVersionCode = buildMeta.versionCode / 10L
        val notNewer = manifest.versionCode <= runningVersionCode
        // Example with running 400: a manifest at 400 or below is notNewer and therefore
        // withdrawn. A manifest at 401 on another origin is untrusted and the pending install is
        // kept. A manifest at 401 on the same origin with a different name or URL is withdrawn. An
        // identical one is sameOffer.
        val untrusted = !notNewer && !isTrustedApkUrl(manifest.apkUrl)
        val sameOffer = !notNewer && !untrusted &&
            PendingOffer(manifest.versionCode, manifest.versionName, manifest.apkUrl) == pending.offer
        val withdrawn = notNewer || (!untrusted && !sameOffer)

        // Any state other than this ReadyToInstall means the install claimed it (Verifying or
        // Installing), so the pending install is not torn down here.
        if (_state.value != ready) {
            // An install of the offer is under way.
            if (withdrawn) {
                // Marking the offer superseded blocks an unattended commit of it. Clearing the
                // record keeps it from being restored after a restart.
                supersededOffer = pending.offer
                val retired = withContext(NonCancellable + Dispatchers.IO) { clearPersistedOffer() }
                if (!retired) {
                    Timber.e("Could not retire the record of the withdrawn update offer; it may be restored after a restart")
                }
                Timber.w("The update offer was withdrawn or replaced with an install of it under way; it will not be committed unattended")
            }
            return
        }
        if (untrusted) {
            Timber.w("Ignoring an invalid changed update offer, keeping the pending install")
            return
        }
        if (sameOffer) {
            // A matching offer whose APK is gone from disk falls through and is re-evaluated from
            // scratch.
            val stillOnDisk = withContext(Dispatchers.IO) { pending.file.isFile }
            if (stillOnDisk) {
                // The record was cleared when the offer was superseded, so it is written again
                // before the offer is trusted once more.
                if (supersededOffer == pending.offer) {
                    withContext(Dispatchers.IO) { persistOffer(pending.offer, false) }
                }
                supersededOffer = null
                return
            }
        }
        Timber.w("The update offer changed while an install was pending, re-evaluating")
        // Outstanding installer sessions for the old offer are abandoned before the new manifest
        // is applied.
        installer.abandonOutstandingSessions()
        clearInstallPermissionNotice()
        pendingInstall = null
        // The old APK is passed as the file to keep, so the cleanup inside applyManifest spares
        // it.
        applyManifest(manifest, pending.file)
    }

    internal suspend fun applyManifest(manifest: UpdateManifest, previousFile: File?) {
        // The trailing digit of the version code is dropped for comparison.
        val runningVersionCode = buildMeta.versionCode / 10L
        if (manifest.versionCode > runningVersionCode) {
            if (!isTrustedApkUrl(manifest.apkUrl)) {
                Timber.e("Update rejected: APK URL does not match the update server origin")
                _state.value = SelfUpdateState.Error("Update rejected: APK URL does not match the update server")
                return
            }
            val offer = PendingOffer(manifest.versionCode, manifest.versionName, manifest.apkUrl)
            val apkFile = updateApkFile(manifest.versionCode)
            val alreadyDownloaded = withContext(Dispatchers.IO) {
                // An existing file counts as downloaded only after it passes full verification.
                apkFile.isFile && verifyApkPackage(apkFile, offer.versionCode)
            }
            if (alreadyDownloaded) {
                setReadyToInstall(offer, apkFile, false)
                return
            }
            withContext(Dispatchers.IO) {
                // Only this version's part file (kept for resuming, when the record names this
                // offer) and the previous APK survive; the offer is recorded for the resume.
                retireReplacedOffer(apkFile, previousFile, offer)
            }
            _state.value = SelfUpdateState.UpdateAvailable(
                versionName = manifest.versionName,
                versionCode = manifest.versionCode,
                apkUrl = manifest.apkUrl,
            )
            return
        }
        // The running app is current, so the pending install, record, files, sessions and notice
        // are all cleared.
        pendingInstall = null
        withContext(Dispatchers.IO) {
            clearPersistedOffer()
            cleanupUpdateFiles()
        }
        installer.abandonOutstandingSessions()
        clearInstallPermissionNotice()
        _state.value = SelfUpdateState.UpToDate
    }

    internal suspend fun setReadyToInstall(offer: PendingOffer, file: File, renewingHandoff: Boolean) {
        // pendingInstall and the record are set before ReadyToInstall is published, because
        // readers of that state expect both to be present.
        pendingInstall = PendingInstall(offer, file)
        supersededOffer = null
        withContext(Dispatchers.IO) { persistOffer(offer, renewingHandoff) }
        _state.value = SelfUpdateState.ReadyToInstall(offer.versionName)
    }

    /** Restores a verified pending install recorded on disk by a previous process. */
    internal suspend fun restorePendingInstall() {
        stateMutex.withLock {
            // Restore runs only from Idle, so it never overrides a state reached in this process.
            if (_state.value != SelfUpdateState.Idle) return
            val offer = withContext(Dispatchers.IO) { readPersistedRecord()?.offer } ?: return
            val versionCode = offer.versionCode
            // Example: a record for 400 while running 4001 (compares as 400) is already installed,
            // so its record and APKs are retired.
            if (versionCode <= buildMeta.versionCode / 10L) {
                Timber.i("Retiring an update record for the version already running: versionCode=$versionCode")
                withContext(Dispatchers.IO) { retireInstalledArtifacts() }
                return
            }
            val file = updateApkFile(versionCode)
            val verified = withContext(Dispatchers.IO) {
                file.isFile && verifyApkPackage(file, versionCode)
            }
            if (verified) {
                Timber.d("Restored a verified pending update from disk: versionCode=${offer.versionCode}")
                setReadyToInstall(offer, file, false)
            }
        }
    }

    /** Continues an install that was held for the install-unknown-apps permission, once it is granted. */
    suspend fun resumeInstallHeldForPermission() {
        val record = withContext(Dispatchers.IO) { readPersistedRecord() } ?: return
        // A null flag means no permission hold is recorded. true means the held install was manual
        // and is restarted here.
        val resumeManually = record.awaitingInstallPermission ?: return
        // The hold is released only for the offer that is currently pending in memory.
        val offer = pendingInstall?.offer?.takeIf { it == record.offer } ?: return
        if (!installer.canRequestPackageInstalls()) return
        Timber.i("The install-unknown-apps permission has been granted; releasing the install held for it")
        releaseInstallPermissionHold(offer)
        clearInstallPermissionNotice()
        if (resumeManually) {
            installUpdate(manual = true)
        }
    }

    internal enum class AutomationStep {
        Nothing,

        /** A verified pending install awaits the commit. */
        Install,

        /** An offer is available and waits to be downloaded. */
        Download,
    }

    internal data class AutomationInput(
        val enabled: Boolean,
        val unmetered: Boolean,
        val inForeground: Boolean,
        val step: AutomationStep,
    )

    /**
     * This runs under collectLatest: any input change cancels the run, including during the settle
     * delay. Downloads and installs are launched in appCoroutineScope and survive that
     * cancellation.
     */
    internal suspend fun applyAutomation(input: AutomationInput) {
        if (!input.enabled) {
            clearInstallPermissionNotice()
            return
        }

        when (input.step) {
            AutomationStep.Nothing -> return

            AutomationStep.Download -> {
                // The download runs only on unmetered networks.
                if (!input.unmetered) {
                    Timber.d("Holding the automatic update download until the connection is unmetered")
                    return
                }
                // The state is re-read because it may have moved on since this input was built.
                val available = _state.value as? SelfUpdateState.UpdateAvailable ?: return
                val held = automaticDownloadBackoff
                // The backoff applies only to the same offer. A changed offer is attempted at
                // once.
                if (held != null && held.offer == PendingOffer(available.versionCode, available.versionName, available.apkUrl) &&
                    System.currentTimeMillis() < held.nextAttemptAtMs
                ) {
                    Timber.d("Backing off the automatic update download after repeated failures")
                    return
                }
                downloadUpdate(automatic = true)
            }

            AutomationStep.Install -> {
                if (!input.unmetered) {
                    Timber.d("Holding the automatic install until the connection is unmetered")
                    return
                }
                val pendingOffer = pendingInstall?.offer
                if (pendingOffer != null) {
                    val held = automaticInstallBackoff
                    if (held != null && held.offer == pendingOffer &&
                        System.currentTimeMillis() < held.nextAttemptAtMs
                    ) {
                        Timber.d("Backing off the automatic install after repeated failures")
                        return
                    }
                }
                if (pendingOffer != null) {
                    val awaiting = handoffAwaitingAnswer
                    if (awaiting != null) {
                        // The system installer is still asking the user about this offer, so
                        // another attempt would stack a second prompt.
                        if (awaiting == pendingOffer) {
                            Timber.d("Holding the automatic install: the user is still being asked about this very offer")
                            return
                        }
                        // The outstanding question was about a different offer.
                        handoffAwaitingAnswer = null
                    }
                }
                if (pendingOffer != null && supersededOffer == pendingOffer) {
                    Timber.d(
                        "Holding the automatic install: the offer was withdrawn " +
                            "or replaced while an install of it was under way",
                    )
                    return
                }
                if (!installer.canRequestPackageInstalls()) {
                    Timber.d("Holding the automatic install until the install-unknown-apps permission is granted")
                    if (pendingOffer != null) {
                        // The hold is recorded with resumeManually false, so granting the
                        // permission releases it without starting a manual install, unless a
                        // manual install is already held for it.
                        recordInstallPermissionHold(pendingOffer, false)
                    }
                    // Notify once per offer, and only while the app is in the background.
                    if (pendingOffer == null || input.inForeground || permissionNotifiedFor == pendingOffer) return
                    // The check runs under the mutex and is re-checked, so no notice is posted for
                    // an offer settled away meanwhile. NonCancellable keeps posting the notice and
                    // recording it paired.
                    stateMutex.withLock {
                        if (pendingInstall?.offer == pendingOffer) {
                            withContext(NonCancellable) {
                                notifyInstallPermission(pendingOffer)
                            }
                        }
                    }
                    return
                }
                clearInstallPermissionNotice()

                // Never install under a visible app.
                if (input.inForeground || !foregroundActivityTracker.hasBeenForeground) return

                if (installer.isServiceRunning()) {
                    Timber.d("Holding the automatic install while a foreground service of this app is running")
                    return
                }

                // Let the backgrounding settle, then re-check the foreground state.
                delay(BACKGROUND_SETTLE_DELAY)
                // The value is read again after the delay because the tracker may have changed
                // without an emission reaching this run yet.
                if (!foregroundActivityTracker.isInForeground.value) {
                    installUpdate(manual = false)
                }
            }
        }
    }

    internal suspend fun clearInstallPermissionNotice() {
        withContext(NonCancellable) {
            permissionNotifiedFor = null
            installer.cancelInstallPermissionNotice()
        }
    }

    /** Marks the recorded offer as held for the install permission, remembering whether to resume manually. */
    internal suspend fun recordInstallPermissionHold(offer: PendingOffer, resumeManually: Boolean) {
        withContext(Dispatchers.IO) {
            recordLock.withLock {
                val current = readPersistedRecord()?.takeIf { it.offer == offer }
                if (current != null) {
                    writePersistedRecord(
                        PendingOfferRecord(
                            versionCode = offer.versionCode,
                            versionName = offer.versionName,
                            apkUrl = offer.apkUrl,
                            sessionId = current.sessionId,
                            awaitingInstallPermission = resumeManually || current.awaitingInstallPermission == true,
                        ),
                    )
                }
            }
        }
    }

    internal suspend fun releaseInstallPermissionHold(offer: PendingOffer) {
        withContext(Dispatchers.IO) {
            recordLock.withLock {
                val current = readPersistedRecord()?.takeIf { it.offer == offer }
                if (current != null) {
                    writePersistedRecord(
                        PendingOfferRecord(
                            versionCode = offer.versionCode,
                            versionName = offer.versionName,
                            apkUrl = offer.apkUrl,
                            sessionId = current.sessionId,
                            awaitingInstallPermission = null,
                        ),
                    )
                }
            }
        }
    }

    fun downloadUpdate(automatic: Boolean) {
        val available = _state.value as? SelfUpdateState.UpdateAvailable ?: return
        // The compareAndSet ensures only one download starts per UpdateAvailable state. A losing
        // concurrent call returns.
        if (!_state.compareAndSet(available, SelfUpdateState.Downloading(0f))) return
        // An explicit retry gets a fresh window; an automatic attempt keeps the backoff.
        if (!automatic) automaticDownloadBackoff = null
        downloadCheckpoint.element = 0L
        downloadPercent.element = -1
        // The download itself: resumable, size-capped, with no redirects followed.
        appCoroutineScope.launch { downloadUpdate(available, automatic) }
    }

    /** One download attempt of [offerState] into [partFile], continuing after [resumeFrom] bytes. */
    internal suspend fun fetchApk(
        offerState: SelfUpdateState.UpdateAvailable,
        resumeFrom: Long,
        partFile: File,
        automatic: Boolean,
    ): DownloadOutcome = withContext(Dispatchers.IO) {
        FetchApkAction(offerState, this@DefaultSelfUpdateService, resumeFrom, partFile, automatic).run(this)
    }

    /** The offset a partial download of [offer] resumes from; a part file of another offer is discarded. */
    internal suspend fun resumeFrom(partFile: File, offer: PendingOffer): Long = coroutineScope {
        resumeFromCheck(this@DefaultSelfUpdateService, partFile, offer)(this)
    }

    /** Publishes download progress and aborts an automatic download once the network is metered. */
    internal fun onDownloadProgress(automatic: Boolean, downloadedBytes: Long, totalBytes: Long) {
        DownloadProgress(automatic, this, 0L, downloadCheckpoint, totalBytes, downloadPercent).invoke(downloadedBytes)
    }

    internal fun failDownload(automatic: Boolean, available: SelfUpdateState.UpdateAvailable, message: String) {
        if (!automatic) {
            _state.value = SelfUpdateState.Error(message)
            return
        }
        val backoff = nextBackoff(
            automaticDownloadBackoff,
            PendingOffer(available.versionCode, available.versionName, available.apkUrl),
        )
        automaticDownloadBackoff = backoff
        Timber.w(
            "Automatic update download failed ($message); failure ${backoff.failures}, " +
                "holding off until ${backoff.nextAttemptAtMs}",
        )
        // The offer is put back as UpdateAvailable so automation can try again once the backoff
        // expires.
        _state.value = available
    }

    fun installUpdate(manual: Boolean) {
        // installInFlight makes a concurrent call return instead of queueing.
        if (_state.value !is SelfUpdateState.ReadyToInstall || !installInFlight.compareAndSet(false, true)) return
        if (manual) automaticInstallBackoff = null
        appCoroutineScope.launch {
            val ready = _state.value as? SelfUpdateState.ReadyToInstall
            try {
                val install = pendingInstall
                // The state is re-read inside the launch, and only the ReadyToInstall seen here
                // may be claimed as Verifying.
                if (ready == null || install == null || !_state.compareAndSet(ready, SelfUpdateState.Verifying(ready.versionName))) {
                    return@launch
                }
                val intact = withContext(Dispatchers.IO) {
                    // The file is verified again because it may have changed or vanished on disk
                    // since it was first verified.
                    install.file.isFile && verifyApkPackage(install.file, install.offer.versionCode)
                }
                if (!intact) {
                    pendingInstall = null
                    withContext(Dispatchers.IO) {
                        clearPersistedOffer()
                        install.file.delete()
                    }
                    _state.value = SelfUpdateState.Error("The downloaded update is no longer valid")
                    return@launch
                }
                attemptInstall(install, manual)
            } catch (e: CancellationException) {
                // The claim is handed back as ReadyToInstall so the install can be tried again.
                ready?.let(::releaseInstallClaim)
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to install the update")
                ready?.let(::releaseInstallClaim)
            } finally {
                installInFlight.set(false)
            }
        }
    }

    internal suspend fun attemptInstall(install: PendingInstall, manual: Boolean) {
        val versionName = install.offer.versionName
        _state.value = SelfUpdateState.Installing(versionName, null)
        val offer = install.offer
        // A manual install always proceeds; an unattended one re-checks its preconditions before committing.
        val stillWanted: suspend () -> Boolean =
            if (manual) {
                { true }
            } else {
                { unattendedCommitStillWanted(install) }
            }
        // Argument order: versionName, file, manual, unattended (!manual), the commit gate, the
        // session store, and the progress callback.
        val outcome = installer.install(
            versionName,
            install.file,
            manual,
            !manual,
            stillWanted,
            object : UpdateSessionStore {
                // Null when nothing is persisted or when the record belongs to a different offer.
                override fun read(): Int? = readPersistedRecord()?.takeIf { it.offer == offer }?.sessionId

                override fun record(sessionId: Int) {
                    recordLock.withLock {
                        // The permission-hold flag is kept only if the record still describes this
                        // offer. Otherwise a fresh record is written with this session id.
                        val current = readPersistedRecord()?.takeIf { it.offer == offer }
                        writePersistedRecord(
                            PendingOfferRecord(
                                versionCode = offer.versionCode,
                                versionName = offer.versionName,
                                apkUrl = offer.apkUrl,
                                sessionId = sessionId,
                                awaitingInstallPermission = current?.awaitingInstallPermission,
                            ),
                        )
                    }
                }
            },
            { progress: Float -> _state.value = SelfUpdateState.Installing(versionName, progress) },
        )
        when (outcome) {
            // Later automatic attempts of this offer hold until the answer comes or the pending
            // offer changes.
            Outcome.Handed -> handoffAwaitingAnswer = install.offer

            Outcome.AlreadyInstalling -> {
                handoffAwaitingAnswer = install.offer
                if (manual) {
                    _state.value = SelfUpdateState.Error("An update is already being installed")
                }
            }

            // Back to ReadyToInstall, so a later poll or a granted permission can run the install again.
            Outcome.Deferred -> _state.value = SelfUpdateState.ReadyToInstall(versionName)

            Outcome.NeedsPermission -> {
                _state.value = SelfUpdateState.ReadyToInstall(versionName)
                // The hold records whether this was a manual install, which
                // resumeInstallHeldForPermission uses to decide whether to restart it.
                recordInstallPermissionHold(install.offer, manual)
                // tryEmit never suspends. With extraBufferCapacity 1 a second request is dropped
                // while one is still buffered, and nothing is kept when there is no subscriber.
                _installPermissionRequests.tryEmit(Unit)
            }

            is Outcome.Failed -> {
                // Only unattended failures feed the backoff. A manual install clears it at the
                // start.
                if (!manual) {
                    val backoff = nextBackoff(automaticInstallBackoff, install.offer)
                    automaticInstallBackoff = backoff
                    Timber.w("Automatic install failed; failure ${backoff.failures}, holding off until ${backoff.nextAttemptAtMs}")
                }
                _state.value = SelfUpdateState.Error(outcome.message)
            }
        }
    }

    /** Whether an unattended commit of [install] may still go ahead. */
    internal suspend fun unattendedCommitStillWanted(install: PendingInstall): Boolean {
        // These mirrors are read synchronously because the installer asks at commit time, possibly
        // long after the gate ran.
        if (!automaticInstallEnabled) return false
        if (!hasSignedInSession) return false
        if (!networkUnmetered) return false
        if (foregroundActivityTracker.isInForeground.value) return false
        if (installer.isServiceRunning()) return false
        // The commit is allowed only if the install is still the current one and was not
        // superseded meanwhile. The mutex keeps this from interleaving with settlePendingInstall.
        // It is not reentrant, so this must not be reached from code already holding stateMutex.
        return stateMutex.withLock {
            _state.value is SelfUpdateState.Installing &&
                pendingInstall == install &&
                supersededOffer != install.offer
        }
    }

    internal suspend fun fetchManifest(): Result<UpdateManifest> = withContext(Dispatchers.IO) {
        runCatching {
            val request = Request.Builder().url(updateManifestUrl).build()
            updateHttpClient.newCall(request).execute().use { response ->
                if (response.isRedirect) {
                    error("Refusing a redirect from the update server (${response.code})")
                }
                // Only a plain 200 is accepted. A 206 or 204 counts as a failure too.
                if (response.code != 200) {
                    error("Server returned ${response.code}")
                }
                val body = response.body
                // 64 KiB
                if (body.contentLength() > 65_536L) {
                    error("Manifest too large")
                }
                // A server may send no length (-1), so the size limit is also checked against the
                // bytes actually buffered.
                val source = body.source()
                // More than 64 KiB available means the body is too large
                if (source.request(65_537L)) {
                    error("Manifest too large")
                }
                val raw = source.readUtf8()
                if (raw.isEmpty()) {
                    error("Empty response")
                }
                json.decodeFromString(UpdateManifest.serializer(), raw)
            }
        }.onFailure { throwable ->
            // CancellationException must propagate for coroutine cancellation to work
            if (throwable is CancellationException) {
                throw throwable
            }
            // Any other error is logged here and returned as a failed Result, never thrown.
            Timber.e(throwable, "Failed to fetch the update manifest")
        }
    }

    internal suspend fun cleanupLegacyArtifacts() {
        if (!legacyCleanupDone.compareAndSet(false, true)) return
        withContext(Dispatchers.IO) {
            retireInstalledArtifacts()
            // LEGACY_MIN_AGE_MS is 86,400,000 ms, so only cache files older than one day, and only
            // APKs of this app, are removed.
            cleanupLegacyCache(this@DefaultSelfUpdateService)(this)
        }
    }

    /** Deletes every update artifact except the offer record and the given files. */
    internal fun cleanupUpdateFiles(vararg keep: File?) {
        // Paths are compared by File.path, so kept files must be built the same way as the listed
        // ones (under updateDir).
        val keptPaths = keep.filterNotNull().map { it.path }.toSet()
        updateDir.listFiles()?.forEach { file ->
            if (file.name != "pending-offer.json" &&
                file.name != "pending-offer.json.tmp" &&
                file.path !in keptPaths
            ) {
                file.delete()
            }
        }
    }

    /**
     * The downloaded APK for a given version code.
     */
    internal fun updateApkFile(versionCode: Long): File = File(updateDir, "update-$versionCode.apk")

    /**
     * Whether [apkUrl] is on the same origin (scheme + host + port) as the
     * update manifest URL.
     */
    internal fun isTrustedApkUrl(apkUrl: String): Boolean {
        // toHttpUrlOrNull returns null for anything that is not an http or https URL, so such URLs
        // are rejected.
        val manifest = updateManifestUrl.toHttpUrlOrNull() ?: return false
        val apk = apkUrl.toHttpUrlOrNull() ?: return false
        return apk.scheme == manifest.scheme && apk.host == manifest.host && apk.port == manifest.port
    }

    /**
     * Checks the package id, version and signing certificate of a downloaded APK.
     */
    @Suppress("DEPRECATION")
    @OptIn(ExperimentalStdlibApi::class)
    internal fun verifyApkPackage(file: File, expectedVersionCode: Long): Boolean {
        // Flags 0 is enough for the package name and version. The signing data is read by a second
        // call.
        val packageInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
        if (packageInfo == null) {
            Timber.e("Failed to parse downloaded APK")
            return false
        }
        val applicationId = buildMeta.applicationId
        val packageName = packageInfo.packageName
        if (packageName != applicationId) {
            Timber.e("APK package mismatch: expected=$applicationId, actual=$packageName")
            return false
        }
        // The APK's version code has its trailing digit dropped, the same way as the running one:
        // 4011 compares as 401.
        val versionCode = packageInfo.longVersionCode / 10L
        if (versionCode != expectedVersionCode) {
            Timber.e("APK version mismatch: expected=$expectedVersionCode, actual=$versionCode")
            return false
        }
        if (releaseCertificateSha256.isBlank()) {
            Timber.e("Update rejected: this build pins no release certificate")
            return false
        }
        val signingInfo = context.packageManager.getPackageArchiveInfo(
            file.absolutePath,
            PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES,
        )?.signingInfo
        // With multiple signers every content signer is checked. Otherwise only the last entry of
        // the signing-certificate history is checked.
        val signers: Set<Signature> = when {
            signingInfo == null -> emptySet()
            signingInfo.hasMultipleSigners() -> (signingInfo.apkContentsSigners ?: emptyArray()).toSet()
            else -> setOfNotNull(signingInfo.signingCertificateHistory?.lastOrNull())
        }
        // This check is required: all() on an empty set is true, so an APK with no readable signer
        // would otherwise pass the pin below.
        if (signers.isEmpty()) {
            Timber.e("Downloaded APK has no readable signature - update rejected")
            return false
        }
        // Every signer must match the pinned certificate.
        val pinned = signers.all { signature ->
            releaseCertificateSha256.isNotBlank() &&
                MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).toHexString()
                    .equals(releaseCertificateSha256, ignoreCase = true)
        }
        // The hex digest is compared ignoring case, so the pinned value may be given in either
        // case.
        if (!pinned) {
            Timber.e("Downloaded APK is not signed by the pinned release certificate - update rejected")
        }
        return pinned
    }

    /**
     * Writes the offer record under the record lock. When [renewingHandoff] is set or the
     * recorded offer differs, the session id and the permission hold are dropped.
     */
    internal fun persistOffer(
        offer: PendingOffer,
        renewingHandoff: Boolean,
    ): Boolean = recordLock.withLock {
        // recordLock is reentrant, so taking it here and again in the read and write helpers is
        // fine.
        val current = readPersistedRecord()?.takeIf { !renewingHandoff && it.offer == offer }
        writePersistedRecord(
            PendingOfferRecord(
                versionCode = offer.versionCode,
                versionName = offer.versionName,
                apkUrl = offer.apkUrl,
                sessionId = current?.sessionId,
                awaitingInstallPermission = current?.awaitingInstallPermission,
            ),
        )
    }

    /** Writes the record atomically (temp file + `ATOMIC_MOVE`). */
    internal fun writePersistedRecord(record: PendingOfferRecord): Boolean = recordLock.withLock {
        val updateDir = updateDir
        val target = File(updateDir, "pending-offer.json")
        val temp = File(updateDir, "pending-offer.json.tmp")
        return@withLock runCatching {
            updateDir.mkdirs()
            temp.writeText(json.encodeToString(PendingOfferRecord.serializer(), record))
            // The atomic move means a reader sees either the old record or the new one, never a
            // partial file.
            Files.move(
                temp.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        }.onFailure { throwable ->
            temp.delete()
            Timber.w(throwable, "Failed to record the pending update offer")
        }.isSuccess
    }

    /** Deletes the offer record; returns whether it is gone. */
    internal fun clearPersistedOffer(): Boolean = recordLock.withLock {
        File(updateDir, "pending-offer.json").delete()
        // delete() also returns false when the file was already missing, so existence is checked
        // instead.
        !File(updateDir, "pending-offer.json").exists()
    }

    /**
     * Deletes the offer record and the APKs for a version the running app has
     * reached or passed.
     */
    internal fun retireInstalledArtifacts() {
        val runningVersionCode = buildMeta.versionCode / 10L

        recordLock.withLock {
            // The record is retired only if it is for a version the app has reached or passed.
            val recordOffer = readPersistedRecord()?.offer
            if (recordOffer != null && recordOffer.versionCode <= runningVersionCode) {
                clearPersistedOffer()
            }
        }

        updateDir.listFiles()?.forEach { file ->
            val name = file.name.removeSuffix(".part")
            if (name.startsWith("update-") && name.endsWith(".apk")) {
                // Example: "update-401.apk.part" loses ".part" and parses to 401. Names that do
                // not parse are left alone.
                val versionCode = name.substring("update-".length, name.length - ".apk".length).toLongOrNull()
                if (versionCode != null && versionCode <= runningVersionCode) {
                    file.delete()
                }
            }
        }
    }

    internal fun readPersistedRecord(): PendingOfferRecord? = recordLock.withLock {
        // A missing or unparsable record reads as null.
        runCatching {
            File(updateDir, "pending-offer.json").takeIf { it.isFile }?.let { file ->
                json.decodeFromString(PendingOfferRecord.serializer(), file.readText())
            }
        }.getOrNull()
    }

    /** Drops any claim state EXCEPT a verified pending ReadyToInstall claim. */
    internal fun releaseInstallClaim(claimedState: SelfUpdateState.ReadyToInstall) {
        // Only Verifying or Installing are rolled back. Error, UpToDate and every other state set
        // meanwhile are kept.
        _state.update { state ->
            if (state is SelfUpdateState.Verifying || state is SelfUpdateState.Installing) {
                claimedState
            } else {
                state
            }
        }
    }

    /** How an update check is run: see [Full] and [Revalidate]. */
    internal sealed interface CheckMode {
        class Full(val claimedFrom: SelfUpdateState) : CheckMode

        class Revalidate(val ready: SelfUpdateState.ReadyToInstall) : CheckMode
    }

    internal data class PendingInstall(
        val offer: PendingOffer,
        val file: File,
    )

    /**
     * The automatic-attempt backoff record: the failure count for one offer and
     * when the next automatic attempt for it may run.
     */
    internal data class AutomaticBackoff(
        val offer: PendingOffer,
        val failures: Int,
        val nextAttemptAtMs: Long,
    )

    /** Result of one download attempt; sealed, so a when is exhaustive. */
    internal sealed interface DownloadOutcome {
        /** The download ran to the end without error. */
        data object Completed : DownloadOutcome

        /** discardPart says whether the partial download must be deleted, not resumed. */
        data class Failed(val message: String, val discardPart: Boolean) : DownloadOutcome

        /** The download has to be restarted from a clean state. */
        data object RestartClean : DownloadOutcome

        /** The download was stopped because only a metered network was available. */
        data object AbortedMetered : DownloadOutcome
    }

    /** Thrown to abort a download in progress when only a metered network is available. */
    internal class MeteredAbort(message: String) : Exception(message)

    internal companion object {
        /**
         * Matches names like "update-401.apk" and "update-401.apk.part".
         */
        val LEGACY_VERSIONED_REGEX = Regex("update-\\d+\\.apk(\\.part)?")

        const val LEGACY_MIN_AGE_MS = 24L * 60 * 60 * 1000

        val BACKGROUND_SETTLE_DELAY = 5.seconds

        /** How often a signed-in session checks for updates. */
        val PERIODIC_CHECK_INTERVAL = 1.hours

        /** Backoff bounds after repeated automatic failures. */
        val AUTOMATIC_RETRY_BASE_DELAY = 2.hours
        val AUTOMATIC_RETRY_MAX_DELAY = 24.hours

        /**
         * Whether a `Content-Range` header starts at [expectedStart] and, when
         * [expectedTotal] is positive and the header states a total, matches it.
         */
        fun contentRangeAgrees(header: String?, expectedStart: Long, expectedTotal: Long): Boolean {
            val spec = header?.trim()?.removePrefix("bytes")?.trim() ?: return false
            val start = spec.substringBefore('/').substringBefore('-').trim().toLongOrNull()
            if (start == null || start != expectedStart) return false
            val total = spec.substringAfter('/', "").trim().toLongOrNull()
            // A missing or "*" total is accepted. An expectedTotal of 0 (unknown length) skips the
            // total check.
            if (total != null && expectedTotal > 0L && total != expectedTotal) return false
            return true
        }

        /** Doubles the delay per consecutive failure of the same offer, capped at [AUTOMATIC_RETRY_MAX_DELAY]. */
        fun nextBackoff(backoff: AutomaticBackoff?, offer: PendingOffer): AutomaticBackoff {
            // The count starts over at zero when the stored backoff belongs to a different offer.
            val failures = backoff?.takeIf { it.offer == offer }?.failures ?: 0
            // Base 2 h doubled per prior failure: 0 → 2 h, 1 → 4 h, 2 → 8 h, 3 → 16 h, 4 and above
            // → capped at 24 h. The shift is bounded at 10 (7,200,000 ms shl 10 ≈ 7.4e9), so it
            // cannot overflow a Long.
            val delayMs = minOf(
                AUTOMATIC_RETRY_BASE_DELAY.inWholeMilliseconds shl failures.coerceAtMost(10),
                AUTOMATIC_RETRY_MAX_DELAY.inWholeMilliseconds,
            )
            return AutomaticBackoff(
                offer = offer,
                failures = failures + 1,
                nextAttemptAtMs = System.currentTimeMillis() + delayMs,
            )
        }
    }
}
