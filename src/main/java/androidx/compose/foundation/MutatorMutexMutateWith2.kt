package androidx.compose.foundation

import android.content.pm.PackageInstaller
import androidx.appcompat.view.ViewPropertyAnimatorCompatSet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ProduceStateScope
import androidx.core.app.NotificationManagerCompat
import coil3.util.safeDelete
import io.element.android.features.home.impl.HomePresenter
import io.element.android.features.leaveroom.impl.Confirmation
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.login.impl.login.LoginModePresenter
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewPresenter
import io.element.android.features.messages.impl.attachments.preview.imageeditor.AttachmentImageEditorState
import io.element.android.features.messages.impl.attachments.preview.imageeditor.EditedLocalMedia
import io.element.android.features.messages.impl.stickers.CustomStickerProfileLease
import io.element.android.features.messages.impl.stickers.CustomStickerProfileRecord
import io.element.android.features.messages.impl.stickers.DefaultCustomStickerProfileRegistry
import io.element.android.features.selfupdate.impl.install.SelfUpdateInstaller
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore
import io.element.android.libraries.playbackposition.impl.PlaybackPositionStoreFactory
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jsoup.select.Selector
import timber.log.Timber
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

internal suspend fun reapOwnSessions(
    installer: SelfUpdateInstaller,
    packageInstaller: PackageInstaller,
    keepSessionId: Int?,
): List<Int> = try {
    val ownSessions = packageInstaller.getMySessions().filter {
        it.appPackageName == installer.applicationId
    }
    // Only sessions that are both committed and active are kept and returned. Everything else is
    // abandoned except keepSessionId.
    val (committed, uncommitted) = ownSessions.partition { it.isCommitted && it.isActive }
    val toAbandon = uncommitted.filter { keepSessionId == null || it.sessionId != keepSessionId }
    toAbandon.forEach { installer.abandonQuietly(packageInstaller, it.sessionId) }
    // Only abandoned sessions that had been committed (committed but no longer active) mean the
    // shown update notification is withdrawn.
    if (toAbandon.any { it.isCommitted }) {
        try {
            NotificationManagerCompat.from(installer.context).cancel(24095)
        } catch (t: Throwable) {
            Timber.w(t, "Failed to withdraw update notification 24095")
        }
    }
    committed.map { it.sessionId }
} catch (t: Throwable) {
    Timber.w(t, "Could not sweep this app's old update sessions")
    emptyList()
}

internal suspend fun applyLeaveConfirmation(
    presenter: LeaveRoomPresenter,
    state: MutableState<AsyncAction<Unit>>,
    roomId: String,
) {
    val room = presenter.client.getRoom(roomId)
    if (room == null) {
        Timber.e("Unable to find room $roomId to leave it")
        state.value = AsyncAction.Failure(Selector.SelectorParseException(roomId))
    } else {
        room.use {
            val roomInfo = room.roomInfoFlow.first()
            // Branch order matters. A DM wins over everything, and a private room is matched
            // before the last-user case. A null isPublic counts as private.
            state.value = when {
                roomInfo.isDm -> Confirmation.Dm(roomId)
                // The last-owner warning applies only while other members remain.
                presenter.isLastOwner(room) && roomInfo.joinedMembersCount > 1 -> Confirmation.LastOwnerInRoom(roomId)
                roomInfo.isPublic != true -> Confirmation.PrivateRoom(roomId)
                roomInfo.joinedMembersCount == 1L -> Confirmation.LastUserInRoom(roomId)
                else -> Confirmation.Generic(roomId)
            }
        }
    }
}

internal suspend fun applyImageEdits(
    presenter: HomePresenter,
    state: AttachmentImageEditorState,
    preparedMedia: MutableState<*>,
    files: MutableState<Map<Int, File>>,
    index: ParcelableSnapshotMutableIntState,
    attachments: MutableState<List<AttachmentsPreviewPresenter.AttachmentAndEdits>>,
    resetState: MutableState<Any?>,
    failed: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    renderEdits: suspend (HomePresenter, AttachmentImageEditorState) -> Result<EditedLocalMedia>,
) {
    val result = withContext(Dispatchers.IO) { renderEdits(presenter, state) }
    result.fold(
        onSuccess = { media ->
            files.value[index.intValue]?.safeDelete()
            files.value = files.value + (index.intValue to media.file)
            val newAttachment = Attachment.Media(media.localMedia, false)
            attachments.value = attachments.value.toMutableList().apply {
                this[index.intValue] = AttachmentsPreviewPresenter.AttachmentAndEdits(newAttachment, state.edits)
            }.toImmutableList()
            resetState.value = null
            presenter.resetPreparedMedia(preparedMedia)
        },
        onFailure = { error ->
            Timber.e(error, "Failed to apply image edits")
            failed.value = true
        },
    )
    // Loading is cleared on both success and failure.
    loading.value = false
}

internal suspend fun ProduceStateScope<Map<MatrixUser, IdentityState?>>.resolveIdentities(
    presenter: LoginModePresenter,
    members: MutableState<ImmutableList<MatrixUser>>,
) {
    val currentMembers = members.value
    // Keeps cached results only for current members. Members [A, B, C] with cache {A, D} keep A,
    // drop D and fetch B and C.
    val cache = value.filterKeys { it in currentMembers }
    // Membership is checked by key, so a member whose lookup gave null is kept as null and not
    // fetched again.
    val toFetch = currentMembers.filterNot { it in cache }
    val resolved = toFetch.associateWith { member ->
        (presenter.saveAccountProviderToHistory as RustMatrixClient)
            .encryptionService
            .getUserIdentity(member.userId, false)
            .getOrNull()
    }
    value = (cache + resolved).toImmutableMap()
}

internal suspend fun reportSessionsLocked(
    registry: DefaultCustomStickerProfileRegistry,
    identity: SessionLifecycleIdentity,
    broadcast: () -> Unit,
    onLeaseCreated: (CustomStickerProfileLease) -> Unit,
): Result<CustomStickerProfileLease> = registry.mutex.withLock {
    try {
        // Failed checks throw IllegalStateException, which is reported as the generic failure
        // below.
        check(!registry.admissionFailed && identity !in registry.retiredOwners)
        val session = registry.sessionStore.getSession(identity.userId)
        check(session != null && session.isTokenValid && session.sessionPath == identity.sessionPath)
        // Reuses this owner's record unless it is pending deletion; otherwise a new record is
        // persisted first.
        val record = registry.records.firstOrNull { it.owner == identity && !it.pendingDeletion }
            ?: CustomStickerProfileRecord(DefaultCustomStickerProfileRegistry.newProfileName(), identity, false).also {
                registry.persist(registry.records + it)
            }
        // Checked before the lease exists, so a cancelled caller never gets a lease added to the
        // registry.
        coroutineContext.ensureActive()
        val lease = CustomStickerProfileLease(record.name, broadcast) { registry.leases.remove(it) }
        onLeaseCreated(lease)
        synchronized(registry.leaseLock) {
            registry.leases.add(lease)
        }
        Result.success(lease)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(IllegalStateException("Sticker profile admission unavailable"))
    }
}

internal suspend fun <T> saveChanges(
    state: MutableState<AsyncAction<T>>,
    block: suspend () -> T,
) {
    state.value = AsyncAction.Loading
    val result = try {
        Result.success(block())
    } catch (e: TimeoutCancellationException) {
        state.value = AsyncAction.Failure(e)
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.fold(
        onSuccess = { state.value = AsyncAction.Success(it) },
        onFailure = { state.value = AsyncAction.Failure(it) },
    )
}

internal suspend fun PlaybackPositionStoreFactory.eraseAccount(
    cleanup: ViewPropertyAnimatorCompatSet,
    previousCleanup: ViewPropertyAnimatorCompatSet?,
    store: DefaultPlaybackPositionStore?,
    account: PlaybackPositionStoreFactory.Account,
): Boolean {
    val factory = this
    PlaybackPositionStoreFactory.arm(cleanup)
    if (previousCleanup != null) {
        // Waits for the previous cleanup to finish before this one touches the account.
        previousCleanup.task.join()
    }
    store?.retire()?.join()
    return account.metadataMutex.withLock {
        // The predicate lets the erase see whether this cleanup is still the account's current
        // one.
        val erased = account.recovery.erase { synchronized(factory.lock) { account.cleanup === cleanup } }
        // A failed erase is only recorded while this cleanup is still the account's current one.
        synchronized(factory.lock) {
            if (account.cleanup === cleanup) {
                account.needsErase = !erased
            }
        }
        erased
    }
}

internal suspend fun <T, R> CoroutineScope.runExclusive(
    mutex: MutatorMutex,
    priority: MutatePriority,
    receiver: T,
    block: suspend T.() -> R,
): R {
    // Throws if the calling context has no Job.
    val mutator = MutatorMutex.Mutator(priority, this.coroutineContext[Job]!!)
    mutex.tryMutateOrCancel(mutator)
    return mutex.mutex.withLock {
        try {
            receiver.block()
        } finally {
            // Compare-and-set clears the current mutator only if it is still this one, so a
            // mutator that has taken over since is left in place.
            mutex.currentMutator.compareAndSet(mutator, null)
        }
    }
}
