package io.element.android.features.selfupdate.impl.install

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import element.android.x.freiheit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Installs a downloaded update, either by handing it to the system installer from
 * the foreground activity or through a [PackageInstaller] session.
 */
public class SelfUpdateInstaller(
    internal val context: Context,
    private val foregroundActivityTracker: ForegroundActivityTracker,
    private val freeSpaceProvider: (File) -> Long,
    internal val apkUriProvider: (File) -> Uri?,
    internal val applicationId: String,
) {
    /** Hands the update to the system installer when there is an activity to start it from and room for its copies. */
    public suspend fun handOff(apk: File): Outcome? {
        val activity = foregroundActivityTracker.resumed?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
        if (activity == null) return null

        // How many extra copies of the file the system installer needs room for.
        val copies = if (Build.VERSION.SDK_INT >= 34) 1 else 2
        val handedOff: Intent? = if (withContext(Dispatchers.IO) { roomForCopies(apk, copies) }) {
            withContext(Dispatchers.IO) {
                apkUriProvider(apk)?.let { uri ->
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.packageName)
                }
            }
        } else if (copies > 1 && withContext(Dispatchers.IO) { roomForCopies(apk, 1) }) {
            Timber.i("No room for the system installer's own copies; installing through a session instead")
            return null
        } else {
            Timber.w("Not enough space to install the update by either route")
            // This failure is returned instead of null, so install() does not try a session that
            // has no room either.
            return Outcome.Failed("Not enough free space to install the update - free some up and try again")
        }
        // Without a shareable uri the session route is used instead.
        if (handedOff == null) return null
        Timber.i("Handing the update to the system installer")
        val started = runCatching { activity.startActivity(handedOff) }
            .onFailure { Timber.w(it, "Could not start the system installer from the foreground activity") }
            .isSuccess
        if (!started) return null

        // The system installer now owns the install; our own leftover sessions are not needed.
        abandonOutstandingSessions()
        return Outcome.Handed
    }

    /**
     * Installs the update: by hand-off first when [handOffFirst] is set, otherwise
     * (or when the hand-off is not possible) through a session.
     */
    public suspend fun install(
        versionName: String,
        apk: File,
        handOffFirst: Boolean,
        gentle: Boolean,
        safeToPoll: suspend () -> Boolean,
        sessionStore: UpdateSessionStore,
        onProgress: (Float) -> Unit,
    ): Outcome {
        val (haveUnknownAppsPermission, silentAllowed) = withContext(Dispatchers.IO) {
            context.packageManager.canRequestPackageInstalls() to isSilentInstallAllowed()
        }
        // The permission is checked before either route, including the hand-off.
        if (!haveUnknownAppsPermission) {
            Timber.w("Cannot install the update: the install-unknown-apps permission is missing")
            return Outcome.NeedsPermission
        }

        if (handOffFirst) {
            val handedOff = handOff(apk)
            if (handedOff != null) return handedOff
        }

        // Confirmation is required from the start only when another package owns this app's
        // updates.
        val result = commitAndAwait(apk, versionName, !silentAllowed, gentle, safeToPoll, sessionStore, onProgress)
        if (result !is CommitResult.NoAnswer) return result.toOutcome()

        // A session that already asked for confirmation is not retried, since the retry would ask
        // the same way.
        if (!silentAllowed) {
            Timber.w("The system installer never answered a confirmation-required session")
            return Outcome.Failed("The system installer did not respond - please try again")
        }

        Timber.w("Silent install produced no answer; retrying with a confirmation prompt")
        // The earlier session has been abandoned by now unless it was still installing, so this
        // stages a fresh one with confirmation.
        val retried = commitAndAwait(apk, versionName, true, gentle, safeToPoll, sessionStore, onProgress)
        return retried.toOutcome()
    }

    /**
     * Whether an install may go through without a user confirmation: not when
     * another package is recorded as the owner of this app's updates (API 34+).
     */
    public fun isSilentInstallAllowed(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
        // Any failure to read the install source counts as no other owner.
        val owner = runCatching { context.packageManager.getInstallSourceInfo(context.packageName).updateOwnerPackageName }.getOrNull()
        if (owner != null && owner != context.packageName) {
            Timber.i("Another package owns this app's updates; a confirmation is unavoidable")
            return false
        }
        return true
    }

    public suspend fun commitAndAwait(
        apk: File,
        versionName: String,
        requireUserAction: Boolean,
        gentle: Boolean,
        safeToPoll: suspend () -> Boolean,
        sessionStore: UpdateSessionStore,
        onProgress: (Float) -> Unit,
    ): CommitResult {
        val installer = context.packageManager.packageInstaller

        // A session from an earlier attempt is resumed rather than staging another one.
        val recorded = sessionStore.read()
        // Abandons every idle session of this package except the recorded one, which is kept so
        // its confirmation can be re-raised.
        val installing = withContext(Dispatchers.IO) { outstandingSessions(installer, recorded) }
        if (recorded != null) {
            if (installing.contains(recorded)) {
                Timber.i("Not staging another update session: the platform is still installing the recorded one, $recorded")
                return CommitResult.StillInstalling
            }
            // Null means the recorded session is gone or was let go, and a fresh one is staged.
            val resurfaced = resurfaceOutstandingConfirmation(installer, recorded, versionName, safeToPoll)
            if (resurfaced != null) return resurfaced
        }
        // A session of this package that the platform is still installing blocks staging, even
        // when it is not the recorded one.
        if (installing.isNotEmpty()) {
            Timber.i("Not staging another update session: the platform is still installing ${installing.first()}")
            return CommitResult.StillInstalling
        }

        val sessionId = try {
            stageSession(installer, requireUserAction, apk, onProgress)
        } catch (e: Exception) {
            // Cancellation is rethrown rather than reported as a failure; stageSession has already
            // abandoned any partial session.
            if (e is CancellationException) throw e
            Timber.e(e, "Failed to stage the update for installation")
            return CommitResult.Failed("Could not stage the update: ${e.message}")
        }

        val result = try {
            // Recorded before committing, so a later attempt can find and resume this session even
            // if this one never returns.
            sessionStore.record(sessionId)
            val first = awaitCommit(installer, sessionId, versionName, gentle, safeToPoll)
            if (first is CommitResult.ConstraintsTimedOut) {
                Timber.i("Gentle install constraints were not met in time; committing directly")
                awaitCommit(installer, sessionId, versionName, false, safeToPoll)
            } else {
                first
            }
        } catch (e: Exception) {
            // Abandoned before a cancellation is rethrown, so no half-committed session is left
            // behind; abandonQuietly runs even while cancelled.
            abandonQuietly(installer, sessionId)
            if (e is CancellationException) throw e
            Timber.e(e, "Failed to commit the update session")
            return CommitResult.Failed("Could not start the install: ${e.message}")
        }

        // A session the platform is still working on is neither abandoned nor failed; it stays
        // recorded for the next attempt.
        if (result is CommitResult.NoAnswer && stillBeingInstalled(installer, sessionId)) {
            Timber.i("Leaving update session $sessionId alone: the platform is still installing it")
            return CommitResult.StillInstalling
        }
        // Handed sessions are kept because the platform or a pending confirmation now owns them;
        // any other result lets the session go.
        if (result !is CommitResult.Handed) {
            abandonQuietly(installer, sessionId)
        }
        return result
    }

    /** Commits the session and waits for the platform's answer, raising a confirmation when one is asked for. */
    public suspend fun awaitCommit(
        installer: PackageInstaller,
        sessionId: Int,
        versionName: String,
        gentle: Boolean,
        safeToPoll: suspend () -> Boolean,
    ): CommitResult {
        if (!safeToPoll()) {
            Timber.i("Not committing the update session after all: this is no longer a good moment")
            return CommitResult.Deferred
        }
        // Statuses already replayed belong to earlier commits.
        val replayed = SelfUpdateInstallEvents.statuses.replayCache
        // A gentle commit may first wait up to GENTLE_UPDATE_TIMEOUT for its constraints, so it
        // gets that on top of the usual wait: 60 s + 3 min = 4 min in all.
        val timeout = if (gentle) GENTLE_UPDATE_TIMEOUT + STATUS_TIMEOUT else STATUS_TIMEOUT
        val status = withTimeoutOrNull(timeout) {
            commit(installer, sessionId, gentle)
            // The wait covers the commit call too; on timeout the session may already be
            // committed, and NoAnswer is returned. Other sessions' statuses are skipped.
            SelfUpdateInstallEvents.statuses.first { it.sessionId == sessionId && it !in replayed }
        } ?: return CommitResult.NoAnswer

        // On API 34+ a gentle commit whose constraints were never met answers with
        // STATUS_FAILURE_TIMEOUT; the caller then commits the same session again directly.
        if (gentle && Build.VERSION.SDK_INT >= 34 && status.status == PackageInstaller.STATUS_FAILURE_TIMEOUT) {
            return CommitResult.ConstraintsTimedOut(status)
        }
        return when (status.status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirmationIntent = status.confirmationIntent
                    ?: return CommitResult.Failed("The system installer asked for a confirmation without saying how")
                val activity = foregroundActivityTracker.resumed?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
                // Without a usable activity the confirmation is offered through a notification
                // instead.
                val shown = if (activity == null) {
                    // No activity to start it from: ask through a notification instead.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        CONFIRMATION_REQUEST_CODE,
                        Intent(confirmationIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                    SelfUpdateNotifications.post(
                        context,
                        CONFIRMATION_REQUEST_CODE,
                        context.getString(R.string.screen_preferences_self_update_notification_title),
                        context.getString(R.string.screen_preferences_self_update_notification_content, versionName),
                        pendingIntent,
                    )
                } else {
                    runCatching { activity.startActivity(confirmationIntent) }
                        .onFailure { Timber.w(it, "Could not start the install confirmation from the foreground activity") }
                        .isSuccess
                }
                if (shown) {
                    CommitResult.Handed
                } else {
                    CommitResult.Failed(
                        "Could not show the install confirmation - allow this app's update notifications, or install from this screen"
                    )
                }
            }
            // Success and a shown confirmation both leave the rest to the platform.
            PackageInstaller.STATUS_SUCCESS -> CommitResult.Handed
            else -> CommitResult.Failed(status.message ?: "The system installer rejected the update")
        }
    }

    public fun commit(installer: PackageInstaller, sessionId: Int, gentle: Boolean) {
        // The explicit package keeps the status broadcast inside this app.
        val intent = Intent(context, UpdateInstallStatusReceiver::class.java).setPackage(context.packageName)
        // Mutable: the platform fills in the status extras.
        val broadcast = PendingIntent.getBroadcast(
            context,
            sessionId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        // A failed gentle commit falls through to a plain commit of the same session.
        if (gentle && Build.VERSION.SDK_INT >= 34) {
            val committed = runCatching {
                installer.commitSessionAfterInstallConstraintsAreMet(
                    sessionId,
                    broadcast.intentSender,
                    PackageInstaller.InstallConstraints.GENTLE_UPDATE,
                    GENTLE_UPDATE_TIMEOUT.inWholeMilliseconds,
                )
            }
            if (committed.isFailure) {
                Timber.i("Gentle update is not available yet, committing directly")
            }
            if (committed.isSuccess) return
        }
        installer.openSession(sessionId).use { session ->
            session.commit(broadcast.intentSender)
        }
    }

    /** Re-raises the confirmation of a session left from an earlier attempt, or lets go of it. */
    public suspend fun resurfaceOutstandingConfirmation(
        installer: PackageInstaller,
        sessionId: Int,
        versionName: String,
        safeToPoll: suspend () -> Boolean,
    ): CommitResult? {
        val info = withContext(Dispatchers.IO) { installer.getSessionInfo(sessionId) } ?: return null
        // Staged but never committed, so it is dropped rather than resumed.
        if (!info.isCommitted) {
            Timber.i("Letting go of update session $sessionId: it was staged for us but never committed")
            abandonQuietly(installer, sessionId)
            return null
        }
        if (info.isActive) {
            Timber.i("Update session $sessionId is still being installed; not staging another")
            return CommitResult.StillInstalling
        }
        Timber.i("Re-raising the confirmation for update session $sessionId rather than staging another")
        // Committing again brings back the confirmation prompt of a committed session that is no
        // longer active.
        val result = runCatching { awaitCommit(installer, sessionId, versionName, false, safeToPoll) }
            .getOrElse { e ->
                if (e is CancellationException) throw e
                Timber.w(e, "Could not re-raise the confirmation; staging a fresh session instead")
                null
            }
        // Deferred and Handed keep the session; a missing answer is treated as the platform still
        // working on it.
        if (result == CommitResult.Deferred || result == CommitResult.Handed) return result
        if (result == CommitResult.NoAnswer) return CommitResult.StillInstalling
        // Any other result, including an exception, drops the session so a fresh one is staged.
        abandonQuietly(installer, sessionId)
        return null
    }

    public fun roomForCopies(payload: File, copiesOfTheUpdate: Int): Boolean {
        // For example, a 100 MB file with 2 copies needs 100 × 2 + 50 = 250 MB free.
        val required = payload.length() * copiesOfTheUpdate + ROOM_TO_SPARE
        // A file with no parent is measured against the app's files directory.
        val free = freeSpaceProvider(payload.parentFile ?: context.filesDir)
        if (free < required) {
            Timber.w("Not enough room for $copiesOfTheUpdate more copies of the update: $free bytes free, $required needed")
            return false
        }
        return true
    }

    /** Creates a session and writes the apk into it; a half-staged session is abandoned on failure. */
    public suspend fun stageSession(
        installer: PackageInstaller,
        requireUserAction: Boolean,
        apk: File,
        onProgress: (Float) -> Unit,
    ): Int {
        // Carries the session id out of withContext so the catch block can abandon it; -1 means no
        // session was created.
        val staged = AtomicInteger(-1)
        try {
            return withContext(Dispatchers.IO) {
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
                    setAppPackageName(applicationId)
                    setSize(apk.length())
                    if (Build.VERSION.SDK_INT >= 31) {
                        setRequireUserAction(
                            if (requireUserAction) {
                                PackageInstaller.SessionParams.USER_ACTION_REQUIRED
                            } else {
                                PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED
                            }
                        )
                    }
                }
                val sessionId = installer.createSession(params)
                staged.set(sessionId)
                installer.openSession(sessionId).use { session ->
                    val total = apk.length()
                    session.openWrite("base.apk", 0, total).use { out ->
                        apk.inputStream().use { input ->
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            var copied = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                out.write(buffer, 0, read)
                                copied += read
                                // Progress runs from 0 to 1, for example 30 MB of 120 MB gives
                                // 0.25; it is skipped for an empty file to avoid dividing by zero.
                                if (total > 0) onProgress(copied.toFloat() / total)
                            }
                            // Flushed to disk before the stream closes, so the whole file is in
                            // place when the session is committed.
                            session.fsync(out)
                        }
                    }
                }
                sessionId
            }
        } catch (e: Exception) {
            // getAndSet makes sure the session is abandoned at most once.
            val sessionId = staged.getAndSet(-1).takeIf { it != -1 }
            if (sessionId != null) {
                abandonQuietly(installer, sessionId)
            }
            throw e
        }
    }

    public suspend fun stillBeingInstalled(installer: PackageInstaller, sessionId: Int): Boolean {
        // Runs even when the caller is cancelled, so the session is not wrongly abandoned.
        val info = withContext(NonCancellable + Dispatchers.IO) { installer.getSessionInfo(sessionId) }
        return info != null && info.isCommitted && info.isActive
    }

    /** Whether this app may ask for the install-unknown-apps permission, i.e. holds it. */
    public suspend fun canRequestPackageInstalls(): Boolean =
        withContext(Dispatchers.IO) { context.packageManager.canRequestPackageInstalls() }

    /**
     * Posts the background notice that asks for the install-unknown-apps permission; a tap opens
     * its settings screen. Returns whether the notice could be posted.
     */
    public fun requestInstallPermission(versionName: String): Boolean {
        val settings = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            context,
            PERMISSION_NOTICE_ID,
            settings,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        return SelfUpdateNotifications.post(
            context,
            PERMISSION_NOTICE_ID,
            context.getString(R.string.screen_preferences_self_update_permission_notification_title),
            context.getString(R.string.screen_preferences_self_update_permission_notification_content, versionName),
            pendingIntent,
        )
    }

    /** Withdraws the install-permission notice; a failure is logged and dropped. */
    public suspend fun cancelInstallPermissionNotice() {
        runCatching { SelfUpdateNotifications.cancel(context, PERMISSION_NOTICE_ID) }
            .onFailure { Timber.w(it, "Failed to withdraw update notification $PERMISSION_NOTICE_ID") }
    }

    /** Whether a foreground service of this app is running (an unattended install would kill it). */
    @Suppress("DEPRECATION")
    public fun isServiceRunning(): Boolean {
        val activityManager = context.getSystemService(ActivityManager::class.java) ?: return false
        return activityManager.getRunningServices(Int.MAX_VALUE)
            .any { it.foreground && it.service.packageName == context.packageName }
    }

    /** Abandons this app's update sessions that the platform is not installing. */
    public suspend fun reapPendingSessions() {
        abandonOutstandingSessions()
    }

    public suspend fun abandonOutstandingSessions() {
        val installer = context.packageManager.packageInstaller
        withContext(Dispatchers.IO) { outstandingSessions(installer, null) }
    }

    public suspend fun abandonQuietly(installer: PackageInstaller, sessionId: Int) {
        withContext(NonCancellable + Dispatchers.IO) {
            runCatching { installer.abandonSession(sessionId) }
        }
    }

    /**
     * Abandons this app's update sessions that are not being installed, except [keep],
     * and returns the ids of the ones the platform is still installing.
     */
    private fun outstandingSessions(installer: PackageInstaller, keep: Int?): List<Int> =
        installer.mySessions
            .filter { it.appPackageName == applicationId }
            .mapNotNull { session ->
                val id = session.sessionId
                if (session.isCommitted && session.isActive) {
                    id
                } else {
                    // The kept id is never abandoned, and a failed abandon is ignored.
                    if (id != keep) runCatching { installer.abandonSession(id) }
                    null
                }
            }

    public sealed interface CommitResult {
        /** The platform accepted the session, or its confirmation was raised. */
        public data object Handed : CommitResult

        public data class Failed(val message: String) : CommitResult

        /** Not committed because it was no longer a good moment. */
        public data object Deferred : CommitResult

        /** The platform accepted the session but nothing came back within [STATUS_TIMEOUT]. */
        public data object NoAnswer : CommitResult

        /** The gentle install constraints were not met within [GENTLE_UPDATE_TIMEOUT]. */
        public data class ConstraintsTimedOut(val status: SelfUpdateInstallEvents.Status) : CommitResult

        /** The platform is still installing an earlier session. */
        public data object StillInstalling : CommitResult
    }

    public sealed interface Outcome {
        /** Handed to the system installer; nothing further to do on our side. */
        public data object Handed : Outcome

        /** Installation is blocked on the install-unknown-apps permission. */
        public data object NeedsPermission : Outcome

        /** The previous update is still installing; nothing was staged or installed here. */
        public data object AlreadyInstalling : Outcome

        /** Not installed now; a later poll is the retry. */
        public data object Deferred : Outcome

        public data class Failed(val message: String) : Outcome
    }

    public companion object {
        /** How long a gentle commit may wait for its install constraints. */
        public val GENTLE_UPDATE_TIMEOUT = 60.seconds

        /** How long to wait for the platform's answer to a commit. */
        public val STATUS_TIMEOUT = 3.minutes

        /** Free space required on top of the copies of the update. */
        internal const val ROOM_TO_SPARE = 50L * 1024 * 1024

        /** Request code of the confirmation intent, also used as its notification id. */
        private const val CONFIRMATION_REQUEST_CODE = 24095

        /** Notification id of the install-permission notice. */
        private const val PERMISSION_NOTICE_ID = 24096

        public fun CommitResult.toOutcome(): Outcome = when (this) {
            CommitResult.Handed -> Outcome.Handed
            CommitResult.StillInstalling -> Outcome.AlreadyInstalling
            // A missing answer reaches the user as a retryable failure.
            CommitResult.NoAnswer -> Outcome.Failed("The system installer did not respond - please try again")
            CommitResult.Deferred -> Outcome.Deferred
            is CommitResult.ConstraintsTimedOut -> Outcome.Failed(status.message ?: "The system installer rejected the update")
            is CommitResult.Failed -> Outcome.Failed(message)
        }
    }
}
