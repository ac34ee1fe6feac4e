/*
 * Keeps one video's resume position in a shared position store. open() claims the key and takes
 * the stored position, restore() seeks to it once, record() turns the position and playback flags
 * into a ResumeVerdict and applies it under the store lock, and detach() releases the key and
 * resets the flags. The store must be set before open(), and record() does nothing until open()
 * has bound a key.
 */
package io.element.android.libraries.mediaviewer.impl.local.video;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import io.element.android.libraries.playbackposition.api.ResumePosition;
import io.element.android.libraries.playbackposition.impl.DefaultPlaybackPositionStore;
import io.element.android.libraries.playbackposition.impl.PositionFileFormatKt;

import java.lang.invoke.VarHandle;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.maplibre.android.ModuleProviderImpl;

import timber.log.Timber;

public final class VideoResumeCoordinator {
    public PlaybackBinding binding;
    public boolean hasRunOnce;
    /**
     * record() ignores positions unless this or userSeeked is true; detach() clears both.
     */
    public boolean hasStarted;
    public boolean isCompletion;
    /**
     * Non-null only between open() finding a stored position and the first restore() or detach().
     */
    public Long pendingRestoreMillis;
    public long playedSinceCheckpoint;
    public String previousKey;
    public Uri previousUri;
    public DefaultPlaybackPositionStore store;
    public boolean userSeeked;

    /**
     * Binds the video that opens under the key for this owner, after detaching the one before,
     * and takes the position stored for the key, if any, to restore once the player can seek.
     */
    public final void open(String key, ModuleProviderImpl owner) {
        detach();
        DefaultPlaybackPositionStore store = this.store;
        if (store == null) {
            // With no store, binding stays null after detach(), so later record() and restore()
            // calls do nothing.
            return;
        }
        store.acquire(key, owner);
        this.binding = new PlaybackBinding(key, owner);
        ResumePosition position = store.position(key);
        this.pendingRestoreMillis = position instanceof ResumePosition.At ? ((ResumePosition.At) position).getPositionMillis() : null;
    }

    /** Seeks the player to the position taken when the video opened, once. */
    public final void restore(ExoPlayer target) {
        Long restoreMillis = this.pendingRestoreMillis;
        if (restoreMillis == null) {
            return;
        }
        // Cleared before seeking, so a later call such as another ready callback finds null and
        // does not jump back.
        this.pendingRestoreMillis = null;
        target.seekTo(restoreMillis.longValue());
    }

    /**
     * Gives up this owner's claim on the key. It then resets the start, seek and completion flags,
     * the pending restore and the checkpoint counter, so the next open() starts fresh.
     */
    public final void detach() {
        PlaybackBinding playbackBinding = this.binding;
        if (playbackBinding != null) {
            DefaultPlaybackPositionStore defaultPlaybackPositionStore = this.store;
            if (defaultPlaybackPositionStore != null) {
                defaultPlaybackPositionStore.release(playbackBinding.resumeKey, playbackBinding.owner);
            }
        }
        this.binding = null;
        this.hasStarted = false;
        this.userSeeked = false;
        this.isCompletion = false;
        this.pendingRestoreMillis = null;
        this.playedSinceCheckpoint = 0L;
    }

    public final void record(ExoPlayer target, Long overridePositionMs) {
        DefaultPlaybackPositionStore store = this.store;
        if (store == null) {
            return;
        }
        PlaybackBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        long positionMs = overridePositionMs != null ? overridePositionMs.longValue() : target.getCurrentPosition();
        long duration = target.getDuration();
        Long durationMs = duration;
        // An unset or non-positive duration means the length is unknown
        if (duration == -9223372036854775807L || duration <= 0) {
            durationMs = null;
        }
        boolean started = this.hasStarted;
        boolean seeked = this.userSeeked;
        boolean completed = this.isCompletion;
        // Checked in order: unstarted and unseeked playback, a negative position, or a position
        // past a known duration gives Ignore; completion gives Clear; a known duration under 15000
        // ms gives Ignore; a position under 5000 ms gives Clear after a seek and Ignore otherwise;
        // a position within 5000 ms of the end gives Clear; anything else gives Save. For example,
        // with a 120000 ms duration, 30000 saves, 117000 clears, and an unseeked 3000 is ignored.
        ResumeVerdict verdict = (!started && !seeked) ? ResumeVerdict.Ignore : positionMs < 0 ? ResumeVerdict.Ignore : (durationMs == null || positionMs <= durationMs.longValue()) ? completed ? ResumeVerdict.Clear : (durationMs == null || durationMs.longValue() >= VideoResumeClassifierKt.MINIMUM_DURATION) ? positionMs < VideoResumeClassifierKt.HEAD_WINDOW ? seeked ? ResumeVerdict.Clear : ResumeVerdict.Ignore : (durationMs == null || positionMs <= durationMs.longValue() - VideoResumeClassifierKt.TAIL_WINDOW) ? ResumeVerdict.Save : ResumeVerdict.Clear : ResumeVerdict.Ignore : ResumeVerdict.Ignore;
        ModuleProviderImpl owner = binding.owner;
        String key = binding.resumeKey;
        switch (verdict.ordinal()) {
            case 0:
                return;
            case 1: {
                // This is logged only once per store, and the save still goes ahead.
                if (!store.started.get() && !store.unstartedSaveReported) {
                    store.unstartedSaveReported = true;
                    Timber.Forest.w("Playback positions: a position was recorded before the store was started; check that start() is wired up");
                }
                // A key the file format does not accept is dropped, and the warning is logged only
                // for the first such drop.
                if (!PositionFileFormatKt.isResumeKey(key) || positionMs < 0) {
                    if (store.rejectedKeyReported) {
                        return;
                    }
                    store.rejectedKeyReported = true;
                    Timber.Forest.w("Playback positions: a call was dropped because it named no resume key, or no usable position");
                    return;
                }
                DefaultPlaybackPositionStore.Pending.Save save = new DefaultPlaybackPositionStore.Pending.Save(positionMs);
                // Orders the writes that built the Save object before the stores that publish it
                // into the store's maps.
                VarHandle.storeStoreFence();
                boolean overflowed = false;
                boolean applied = true;
                synchronized (store.lock) {
                    // This is an identity check: if the store is retired or another owner now
                    // holds the key, this coordinator's write is stale and is skipped, along with
                    // the revision bump and the signal.
                    if (store.retired || store.owners.get(key) != owner) {
                        applied = false;
                    } else if (store.pending != null) {
                        // Removing first re-inserts the key rather than updating it in place, so
                        // an insertion-ordered map counts it as the newest.
                        store.pending.remove(key);
                        store.pending.put(key, save);
                        overflowed = store.pruneOrEscalateLocked(store.pending);
                    } else {
                        store.entries.remove(key);
                        store.entries.put(key, Long.valueOf(positionMs));
                        store.evictToCapacityLocked();
                    }
                }
                if (overflowed) {
                    DefaultPlaybackPositionStore.reportMemoryOnly("a pending overflow could not drop a save");
                }
                if (applied) {
                    MutableStateFlow stateFlowImpl = store.revision;
                    // The compare-and-set loop keeps concurrent increments from being lost; each
                    // applied change raises the revision by exactly one, for example from 7 to 8.
                    while (true) {
                        Object value = stateFlowImpl.getValue();
                        if (stateFlowImpl.compareAndSet(value, Long.valueOf(((Number) value).longValue() + 1))) {
                            break;
                        }
                    }
                    if (!store.memoryOnly) {
                        store.signals.offer(Unit.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                // Clear follows the same ownership check, queueing and revision bump as Save. It
                // removes the entry directly when no pending map exists and needs no key or start
                // checks.
                DefaultPlaybackPositionStore.Pending.Clear clear = DefaultPlaybackPositionStore.Pending.Clear.INSTANCE;
                boolean overflowed = false;
                boolean applied = true;
                synchronized (store.lock) {
                    if (store.retired || store.owners.get(key) != owner) {
                        applied = false;
                    } else if (store.pending != null) {
                        store.pending.remove(key);
                        store.pending.put(key, clear);
                        overflowed = store.pruneOrEscalateLocked(store.pending);
                    } else {
                        if (!clear.equals(clear)) {
                            throw new IllegalStateException();
                        }
                        store.entries.remove(key);
                    }
                }
                if (overflowed) {
                    DefaultPlaybackPositionStore.reportMemoryOnly("a pending overflow could not drop a save");
                }
                if (applied) {
                    MutableStateFlow stateFlowImpl2 = store.revision;
                    while (true) {
                        Object value2 = stateFlowImpl2.getValue();
                        if (stateFlowImpl2.compareAndSet(value2, Long.valueOf(((Number) value2).longValue() + 1))) {
                            break;
                        }
                    }
                    if (!store.memoryOnly) {
                        store.signals.offer(Unit.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
