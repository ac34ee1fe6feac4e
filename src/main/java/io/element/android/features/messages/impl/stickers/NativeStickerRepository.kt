/*
 * Builds sticker catalogs from the current room, subscribed rooms and the user's personal pack,
 * and caches decoded results per room and per account key under one lock. A catalog starts from
 * cached data through seedCachedRooms, and refreshRoom then feeds each source room's result into
 * BrowserCatalog.update. Concurrent refreshes of the same SourceRoom share one lazily started
 * Flight, counted by consumers and released in refreshRoom's finally block. A membership observer
 * per room invalidates that room's cache and flights once the user is no longer joined. After
 * retire, or once the session scope or client stops, results are neither cached nor returned as
 * packs.
 */
package io.element.android.features.messages.impl.stickers

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.impl.RustMatrixClient
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class NativeStickerRepository(
    internal val client: RustMatrixClient,
    private val sessionScope: CoroutineScope,
    private val decodeContext: CoroutineContext,
    private val decoder: NativeStickerPackDecoder,
    private val limits: NativeStickerRepositoryLimits,
    private val timeSource: TimeSource,
    private val reads: Semaphore,
    private val personalPackTitle: String,
) {
    /**
     * Only retire sets this, and nothing resets it, so a retired repository stays inactive through
     * isSessionActive.
     */
    private val retired = MutableStateFlow(false)
    /**
     * Guards cache, flights, membershipObservers, hasSeenStableSubscriptions and
     * accountGeneration; retain and pruneMembershipObservers expect the caller to already hold it.
     */
    private val lock = Any()
    /**
     * Keys are SourceRoom or AccountKey. Insertion order decides eviction in retain, and
     * re-putting an existing key keeps its original position.
     */
    private val cache = linkedMapOf<Any, Snapshot>()

    /**
     * At most one in-progress load per SourceRoom; loadRoom and failedRoom compare by identity to
     * detect a flight that was replaced or dropped.
     */
    private val flights = linkedMapOf<SourceRoom, Flight>()
    /**
     * Pruned so that an observer only lives while its room has a cache entry or a flight.
     */
    private val membershipObservers = linkedMapOf<RoomId, Job>()

    /**
     * Latched once the stable subscription list has been read; from then on, legacy subscription
     * snapshots are neither read, saved nor returned.
     */
    private var hasSeenStableSubscriptions = false

    /**
     * Bumped by each readAccounts call so that only the newest call may write account snapshots in
     * saveAccount.
     */
    private var accountGeneration = 0L

    /**
     * Uses only cached account data and cached room snapshots, with no network reads, and forces
     * isLoading to true because fresh data is still expected.
     */
    suspend fun cachedCatalog(
        roomId: RoomId,
        currentUserIsAdmin: Boolean,
    ) = seedCachedRooms(BrowserCatalog(this, roomId.value, cachedAccounts(), client.roomListService.isInitialSyncDone)).let { cached ->
        val value = cached.value
        NativeStickerCatalog(
            packs = value.packs,
            issues = value.issues,
            isLoading = true,
            isInitialSyncComplete = value.isInitialSyncComplete,
            staleRoomIds = value.staleRoomIds,
        )
    }

    /**
     * Reads account data first, so the room sources come from the current subscription list before
     * cached rooms are seeded.
     */
    internal suspend fun freshCatalog(
        roomId: RoomId,
        currentUserIsAdmin: Boolean,
    ) = readAccounts().let { accounts ->
        seedCachedRooms(BrowserCatalog(this, roomId.value, accounts, client.roomListService.isInitialSyncDone))
    }

    /**
     * Returns a cached snapshot for a passive refresh when canReuse allows it; otherwise joins or
     * starts a shared load and waits up to 15 seconds for it.
     */
    suspend fun refreshRoom(
        source: SourceRoom,
        current: RoomInfo,
        refresh: StickerPickerRefresh,
    ): RoomSnapshot {
        val flight = synchronized(lock) {
            val cached = cache[source] as? RoomSnapshot
            // Non-passive refreshes always skip this, so they reach a load even when the cached
            // snapshot is fresh.
            if (refresh == StickerPickerRefresh.Passive && cached != null && cached.canReuse(source)) {
                return@refreshRoom cached
            }
            // Concurrent readers of the same room share one load.
            flights[source]?.let { existing ->
                existing.consumers++
                return@synchronized existing
            }
            // The deferred is lazy so it is started outside the lock, and it runs in sessionScope
            // so that one caller's cancellation does not end the load for other consumers.
            Flight().also { created ->
                created.consumers = 1
                created.result = sessionScope.async(start = CoroutineStart.LAZY) {
                    loadRoom(source, current, created)
                }
                flights[source] = created
                val roomId = RoomId(source.roomId)
                // Created at most once per room id, even when several SourceRoom keys share that
                // room.
                if (!membershipObservers.containsKey(roomId)) {
                    membershipObservers[roomId] = sessionScope.launch(start = CoroutineStart.LAZY) {
                        // Any emission without a JOINED membership, including an absent RoomInfo,
                        // drops all cached data and flights for the room.
                        client.getRoomInfoFlow(roomId).collect { info ->
                            if (info.orElse(null)?.currentUserMembership != CurrentUserMembership.JOINED) {
                                invalidateRoom(roomId)
                            }
                        }
                    }.also { it.start() }
                }
            }
        }
        // Starting an already started deferred has no effect, so every consumer can call this
        // safely.
        flight.result.start()
        try {
            // On timeout the shared load keeps running for other consumers, and this caller gets
            // the failed snapshot, which is cached and stale.
            val completed = withTimeoutOrNull(15.seconds) {
                flight.result.await()
            } ?: synchronized(lock) {
                Timber.w("Native sticker room read timed out for %s", current.id.value)
                failedRoom(source, flight)
            }
            return completed
        } catch (cancel: CancellationException) {
            // Rethrows if this caller was cancelled; if only the flight was cancelled by
            // invalidateRoom, retire or release, the caller gets a Malformed snapshot instead.
            currentCoroutineContext().ensureActive()
            return unavailableRoom()
        } finally {
            // Runs on every exit path, so the consumer count drops even on timeout or
            // cancellation.
            release(source, flight)
        }
    }

    /**
     * Matches by room id alone, so every SourceRoom key set for the room is dropped together; the
     * flights are cancelled outside the lock.
     */
    fun invalidateRoom(roomId: RoomId) {
        val cancelled = synchronized(lock) {
            cache.keys.removeAll { key -> key is SourceRoom && key.roomId == roomId.value }
            val obsoleteFlights = flights.filterKeys { it.roomId == roomId.value }.values.toList()
            flights.keys.removeAll { it.roomId == roomId.value }
            pruneMembershipObservers()
            obsoleteFlights
        }
        // Cancelled awaiters in refreshRoom take the Malformed path unless they themselves were
        // cancelled.
        cancelled.forEach { flight -> flight.result.cancel() }
    }

    /**
     * Marks the repository retired before clearing, so a load that finishes later fails the
     * isSessionActive check and is not cached.
     */
    fun retire() {
        val cancelled = synchronized(lock) {
            retired.value = true
            cache.clear()
            (flights.values.map { flight -> flight.result } + membershipObservers.values).also {
                flights.clear()
                membershipObservers.clear()
            }
        }
        cancelled.forEach { job -> job.cancel() }
    }

    /**
     * Checked under the lock before any result is cached or turned into a catalog.
     */
    private val isSessionActive get() = !retired.value && sessionScope.isActive && !client._isShuttingDown.get()

    /**
     * Runs inside the flight's deferred. The read and the decode happen under the shared reads
     * semaphore, and membership is checked again afterwards, so a room left during the read is not
     * cached.
     */
    private suspend fun loadRoom(source: SourceRoom, info: RoomInfo, flight: Flight): RoomSnapshot {
        var labelledEvents: NativeStickerDecodeResult? = null
        // The permit covers both the network read and the decode, limiting how many rooms are
        // processed at once.
        reads.withPermit {
            // Exceptions other than cancellation become a failed Result, which leads to failedRoom
            // below rather than failing the deferred.
            val loaded = try {
                val keys = source.keys
                if (keys == null) {
                    client.loadRoomImagePackEvents(info.id)
                } else {
                    client.loadRoomImagePackEventsForKeys(info.id, keys)
                }
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                Result.failure(e)
            }
            loaded.onFailure { Timber.w("Native sticker room state read failed for %s", info.id.value) }
            val events = loaded.getOrNull()
            labelledEvents = events?.let { raw ->
                withContext(decodeContext) {
                    decoder.decodeRoomPacks(info, raw)
                }
            }
            labelledEvents?.takeIf { it.issues.isNotEmpty() }?.let {
                Timber.w("Native sticker room state decode rejected data for %s", info.id.value)
            }
        }
        // Stops here if the flight was cancelled while the permit was held, before any membership
        // read or cache write.
        currentCoroutineContext().ensureActive()
        // Reads the latest membership, not the RoomInfo passed in, which may be older than the
        // read.
        val current = client.getRoomInfoFlow(info.id).first().orElse(null)
        val joined = current?.currentUserMembership == CurrentUserMembership.JOINED
        return synchronized(lock) {
            val completed = labelledEvents
            when {
                // A flight that was invalidated, replaced or released returns a Malformed snapshot
                // without touching the cache.
                !isSessionActive || flights[source] !== flight || flight.consumers <= 0 -> unavailableRoom()
                // A subscribed room that was left gives an empty snapshot, as unavailableRoom(source, current) says.
                !joined -> unavailableRoom(source, current)
                completed == null -> failedRoom(source, flight)
                else -> {
                    // Merging with the cached snapshot lets packs that were rejected or missing
                    // from an incomplete read survive from the previous result.
                    val cachedPacks = cache[source] as? RoomSnapshot ?: RoomSnapshot()
                    val merged = cachedPacks.merge(completed)
                    // A stale merge keeps the old completedAt so canReuse still rejects it, and
                    // records retryAt; a full merge is timestamped now and has no failedAt, so an
                    // earlier failure window ends.
                    val retained = merged.copy(
                        completedAt = if (merged.stale) cachedPacks.completedAt else timeSource.markNow(),
                        retryAt = if (merged.stale) timeSource.markNow() else null,
                    )
                    retain(source, retained)
                    retained
                }
            }
        }
    }

    /**
     * Called under the lock, either from a refreshRoom timeout or from loadRoom when the read
     * failed.
     */
    private fun failedRoom(source: SourceRoom, flight: Flight): RoomSnapshot {
        if (!isSessionActive || flights[source] !== flight || flight.consumers == 0) {
            return unavailableRoom()
        }
        // Keeps every previously cached pack, lists all of them as retained and adds Malformed, so
        // the catalog shows old packs flagged as stale rather than an empty room.
        val failed = cache[source] as? RoomSnapshot ?: RoomSnapshot()
        return failed.copy(
            retainedPackIds = failed.packs.mapTo(linkedSetOf()) { it.id },
            issues = failed.issues + NativeStickerIssue.Malformed,
            // Marked stale, as said above: a failed read must not pass for a fresh one in canReuse.
            stale = true,
            failedAt = timeSource.markNow(),
        ).also { retain(source, it) }
    }

    /**
     * Yields an empty snapshot for rooms never loaded or already evicted.
     */
    private fun cachedRoom(source: SourceRoom): RoomSnapshot = synchronized(lock) {
        cache[source] as? RoomSnapshot ?: RoomSnapshot()
    }

    /**
     * The last consumer removes the flight only if it is still the registered one, so a newer
     * flight started after invalidation is left alone.
     */
    private fun release(source: SourceRoom, flight: Flight) {
        val completed = synchronized(lock) {
            flight.consumers--
            if (flight.consumers == 0 && flights[source] === flight) {
                flights.remove(source)
                pruneMembershipObservers()
                true
            } else {
                false
            }
        }
        // Cancelling an already completed deferred has no effect; a load that is still running is
        // stopped once nobody waits for it.
        if (completed) flight.result.cancel()
    }

    /**
     * Keeps observers for rooms that still have a cache entry or a flight and cancels the rest.
     */
    private fun pruneMembershipObservers() {
        val rooms = linkedSetOf<RoomId>()
        cache.keys.forEach { key -> if (key is SourceRoom) rooms += RoomId(key.roomId) }
        rooms += flights.keys.map { RoomId(it.roomId) }
        membershipObservers.keys.filterNot { it in rooms }.forEach { roomId ->
            membershipObservers.remove(roomId)?.cancel()
        }
    }

    /**
     * Returns cached account snapshots only, with an empty issue set.
     */
    private fun cachedAccounts() = synchronized(lock) {
        Accounts(
            subscriptions = cache[AccountKey.Subscriptions] as? SubscriptionSnapshot,
            personal = cache[AccountKey.Personal] as? PersonalSnapshot,
            issues = emptySet(),
        )
    }

    /**
     * Combines the cached snapshot with a new decode. Cached packs whose key was rejected survive
     * only if their stable status is unchanged, and other cached packs survive only when the
     * decode was incomplete and the key is not newly stable.
     */
    private fun RoomSnapshot.merge(labelledEvents: NativeStickerDecodeResult): RoomSnapshot {
        // When suppressLegacy is set, only packs already stable in the cache can survive. For
        // example, a cached stable pack a whose key is rejected but still stable in the new result
        // is kept and reported as retained.
        val kept = packs
            .filter { pack ->
                val currentStable = pack.id.stateKey in stableKeys
                val newStable = pack.id.stateKey in labelledEvents.stableKeys
                (!labelledEvents.suppressLegacy || currentStable) &&
                    if (pack.id.stateKey in labelledEvents.rejectedKeys) {
                        currentStable == newStable
                    } else {
                        !newStable && labelledEvents.incomplete
                    }
            }
            .associateBy { it.id }
            .toMutableMap()
        // Keys of surviving cached packs that were stable stay in stableKeys even when the new
        // decode did not list them.
        val stable = kept.values
            .mapNotNull { pack -> pack.id.stateKey.takeIf { it in stableKeys } }
        // Cached packs that the new decode does not overwrite; the catalog marks their rooms as
        // stale.
        val replaced = kept.keys - labelledEvents.packs.map { it.id }.toSet()
        // Newly decoded packs replace cached packs that have the same id.
        kept += labelledEvents.packs.associateBy { it.id }
        // Any rejected key or incomplete read makes the result stale, so canReuse will not reuse
        // it.
        return RoomSnapshot(
            packs = kept.values.sortedBy { it.id.stateKey },
            stableKeys = labelledEvents.stableKeys + stable,
            retainedPackIds = replaced,
            issues = labelledEvents.issues.toSet(),
            stale = labelledEvents.incomplete || labelledEvents.rejectedKeys.isNotEmpty(),
        )
    }

    // Subscribed rooms the user has left yield an empty snapshot rather than an error.
    private fun unavailableRoom(source: SourceRoom, current: RoomInfo?): RoomSnapshot =
        if (source.keys != null && current?.currentUserMembership == CurrentUserMembership.LEFT) {
            RoomSnapshot()
        } else {
            unavailableRoom()
        }

    /**
     * Used for every result that must not show packs; callers never cache it.
     */
    private fun unavailableRoom(): RoomSnapshot = RoomSnapshot(issues = setOf(NativeStickerIssue.Malformed))

    // Caps the catalog at 2048 stickers and 2 MiB of pack metadata and images.
    private fun boundedCatalog(
        packs: List<NativeStickerPack>,
        issues: Set<NativeStickerIssue>,
        initialSyncComplete: Boolean,
        refreshing: Boolean,
        stalePackIds: Set<NativeStickerPackId>,
    ): NativeStickerCatalog {
        // A retired or stopped session yields an empty catalog, dropping packs and issues.
        if (!isSessionActive) return NativeStickerCatalog()
        val boundedIssues = issues.toMutableSet()
        val retained = mutableListOf<NativeStickerPack>()
        var bytes = 0L
        var images = 0
        // Greedy and in list order, so earlier rooms win. A sticker that does not fit is skipped,
        // but a later, smaller one may still fit.
        packs.forEach { pack ->
            var packBytes = pack.metadataBytes().toLong()
            val stickers = mutableListOf<NativeStickerItem>()
            pack.stickers.forEach { sticker ->
                val storageBytes = sticker.storageBytes()
                // Counts bytes of packs already admitted, plus this pack's metadata and the
                // stickers admitted so far. For example, with 2,047 stickers admitted, the next
                // sticker makes 2,048 and every later one adds LimitExceeded.
                if (images < 2_048 && bytes + packBytes + storageBytes <= 2L * 1_024 * 1_024) {
                    stickers += sticker
                    images++
                    packBytes += storageBytes
                } else {
                    boundedIssues += NativeStickerIssue.LimitExceeded
                }
            }
            // A pack with no admitted stickers is dropped, and its metadata bytes are not counted.
            if (stickers.isNotEmpty()) {
                retained += NativeStickerPack(pack.id, pack.title, pack.avatarUrl, stickers.toImmutableList())
                bytes += packBytes
            }
        }
        // isLoading stays true until initial sync is done, even when no room is refreshing.
        return NativeStickerCatalog(
            packs = retained.toImmutableList(),
            issues = boundedIssues.toImmutableList(),
            isLoading = refreshing || !initialSyncComplete,
            isInitialSyncComplete = initialSyncComplete,
            staleRoomIds = retained
                .filter { pack -> pack.id in stalePackIds }
                .mapNotNull { pack -> pack.id.roomId }
                .toImmutableSet(),
        )
    }

    /**
     * Converts exceptions other than cancellation into a failed Result and logs only the account
     * type.
     */
    private suspend fun readAccount(accountType: String): Result<String?> {
        val result = try {
            client.getAccountData(accountType)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.onFailure { Timber.w("Native sticker account data read failed for %s", accountType) }
        return result
    }

    /**
     * Reads subscriptions, falling back to the legacy list, and then the personal pack, merging
     * each result with the cached one. Decode rejections keep the cached snapshot, and successful
     * decodes are saved only if this call is still the newest.
     */
    private suspend fun readAccounts(): Accounts {
        // Any readAccounts call that starts later makes this call's generation stale, so its
        // saveAccount calls become no-ops.
        val generation = synchronized(lock) { ++accountGeneration }
        val cachedAccounts = cachedAccounts()
        val issues = linkedSetOf<NativeStickerIssue>()
        var rawSubscriptions = readAccount("m.image_pack.rooms")
        val rawStable = rawSubscriptions.getOrNull()
        // Falls back to the legacy list only when the stable read succeeded with no data and no
        // stable list has ever been seen; seeing a stable list also drops a cached legacy
        // snapshot.
        val readDeprecated = synchronized(lock) {
            if (rawStable != null) {
                hasSeenStableSubscriptions = true
                val cached = cache[AccountKey.Subscriptions] as? SubscriptionSnapshot
                if (cached != null && !cached.stable) {
                    cache.remove(AccountKey.Subscriptions)
                }
            }
            rawSubscriptions.isSuccess && rawStable == null && !hasSeenStableSubscriptions
        }
        // Starts from the cached subscriptions, ignoring a legacy snapshot once a stable list has
        // been seen.
        var subscriptions = synchronized(lock) {
            cachedAccounts.subscriptions?.takeIf { it.stable || !hasSeenStableSubscriptions }
        }
        // The legacy room list is only read until a stable list has been seen.
        if (readDeprecated) {
            rawSubscriptions = readAccount("im.ponies.emote_rooms")
        }
        val raw = rawSubscriptions.getOrNull()
        // Missing data is an issue only when the read failed, when a cached list exists, or when
        // the stable list disappeared after being seen. An account with neither list and nothing
        // cached reports no issue.
        if (rawSubscriptions.isFailure || raw == null) {
            if (rawSubscriptions.isFailure || cachedAccounts.subscriptions != null || !readDeprecated) {
                issues += NativeStickerIssue.Malformed
            }
        } else {
            val decoded = withContext(decodeContext) {
                decoder.decodeSubscriptions(raw, readDeprecated)
            }
            issues += decoded.issues
            if (decoded.issues.isNotEmpty()) Timber.w("Native sticker subscription decode rejected data")
            // A rejected decode keeps the cached subscriptions while still reporting the decode
            // issues.
            if (!decoded.isRejected) {
                subscriptions = SubscriptionSnapshot().apply {
                    packIds = decoded.packIds
                    this.issues = decoded.issues.toSet()
                    stable = !readDeprecated
                    // Approximate size at two bytes per character of each room id and state key;
                    // this is the only budget cost, since items is zero.
                    bytes = packIds.sumOf { (it.roomId?.length ?: 0) * 2L + (it.stateKey?.length ?: 0) * 2L }
                }.also {
                    saveAccount(AccountKey.Subscriptions, it, generation)
                }
            }
        }
        // Missing personal data falls back to the cached personal snapshot and reports Malformed
        // if the read failed or a cached snapshot existed.
        val rawPersonal = readAccount("im.ponies.user_emotes")
        val personal = rawPersonal.getOrNull()?.let { raw ->
            val decoded = withContext(decodeContext) {
                decoder.decodePersonalPack(raw, personalPackTitle)
            }
            issues += decoded.issues
            if (decoded.issues.isNotEmpty()) Timber.w("Native sticker personal pack decode rejected data")
            // A rejected personal decode keeps the cached pack rather than an empty one.
            if (decoded.isRejected) {
                cachedAccounts.personal
            } else {
                PersonalSnapshot(
                    packs = decoded.packs,
                    issues = decoded.issues.toSet(),
                    items = decoded.packs.sumOf { pack -> pack.stickers.size },
                    bytes = decoded.packs.sumOf { pack -> pack.storageBytes() },
                ).also {
                    saveAccount(AccountKey.Personal, it, generation)
                }
            }
        } ?: run {
            if (rawPersonal.isFailure || cachedAccounts.personal != null) issues += NativeStickerIssue.Malformed
            cachedAccounts.personal
        }
        // Checks again because a concurrent call may have latched hasSeenStableSubscriptions
        // during the suspensions above; a legacy list dropped here adds Malformed.
        return synchronized(lock) {
            val cleanSubscriptions = subscriptions?.takeIf { it.stable || !hasSeenStableSubscriptions }
            if (cleanSubscriptions != subscriptions) {
                issues += NativeStickerIssue.Malformed
            }
            Accounts(cleanSubscriptions, personal, issues)
        }
    }

    /**
     * Reads each source room's current membership once. Joined rooms show their cached snapshot
     * marked loading, and other rooms are invalidated and shown as unavailable.
     */
    private suspend fun seedCachedRooms(catalog: BrowserCatalog): BrowserCatalog {
        catalog.sources.forEach { source ->
            val current = client.getRoomInfoFlow(RoomId(source.roomId)).first().orElse(null)
            val snapshot = if (current?.currentUserMembership == CurrentUserMembership.JOINED) {
                cachedRoom(source).copy(loading = true)
            } else {
                invalidateRoom(RoomId(source.roomId))
                unavailableRoom(source, current)
            }
            // Each update rebuilds and rebounds the catalog value, so the cost grows with the
            // number of sources.
            catalog.update(source, snapshot)
        }
        return catalog
    }

    // Keeps at most 16 rooms, 4096 stickers and 4 MiB, evicting the oldest entries first.
    private fun retain(key: Any, snapshot: Snapshot) {
        // Room entries are capped first. The item and byte loop may then evict any key, including
        // account entries and the snapshot just stored.
        cache[key] = snapshot
        // For example, storing a 17th room entry removes the earliest inserted room entry.
        while (cache.keys.count { it is SourceRoom } > 16) {
            cache.remove(cache.keys.first { it is SourceRoom })
        }
        // Room entries also count their SourceRoom key size. Evicting by first key means the order
        // is by first insertion, not by last update.
        while (cache.isNotEmpty()) {
            val items = cache.values.sumOf { it.items }
            val bytes = cache.entries
                .sumOf { (cachedKey, cachedSnapshot) -> cachedSnapshot.bytes + ((cachedKey as? SourceRoom)?.keyBytes ?: 0L) }
            if (items <= 4_096 && bytes <= 4L * 1_024 * 1_024) break
            cache.remove(cache.keys.first())
        }
        // Eviction may leave rooms without a cache entry or a flight, so their observers are
        // cancelled here.
        pruneMembershipObservers()
    }

    /**
     * Caches an account snapshot only if the session is active, generation is still the newest,
     * and the snapshot is not a legacy subscription list after a stable one has been seen.
     */
    private fun saveAccount(key: AccountKey, snapshot: Snapshot, generation: Long) {
        synchronized(lock) {
            if ((snapshot !is SubscriptionSnapshot || snapshot.stable || !hasSeenStableSubscriptions) && isSessionActive && generation == accountGeneration) retain(key, snapshot)
        }
    }

    /**
     * Cache and flight key. Null keys means the current room with all packs, and non-null keys
     * means a subscribed room limited to those state keys; the same room with different key sets
     * gives distinct keys.
     */
    data class SourceRoom(
        val roomId: String,
        val keys: ImmutableSet<String>?,
    ) {
        // Approximate in-memory size: two bytes per UTF-16 char.
        val keyBytes = roomId.length * 2L + (keys.orEmpty().sumOf { it.length * 2L })
    }

    /**
     * Sizes that retain adds up against the cache budget.
     */
    interface Snapshot {
        val items: Int
        val bytes: Long
    }

    /**
     * Per-room state that BrowserCatalog combines into the catalog's issues and loading flag.
     */
    data class RoomStatus(
        val issues: Set<NativeStickerIssue>,
        val loading: Boolean,
    )

    /**
     * Room cache entry whose sizes are computed when it is built, so copy recomputes them. With
     * failedAt set, reuse lasts 5 minutes for the current room or 30 seconds for a subscribed
     * room; for example, a subscribed room that failed 40 seconds ago is reloaded.
     */
    data class RoomSnapshot(
        val packs: List<NativeStickerPack> = emptyList(),
        val stableKeys: Set<String> = emptySet(),
        val retainedPackIds: Set<NativeStickerPackId> = emptySet(),
        val issues: Set<NativeStickerIssue> = emptySet(),
        val stale: Boolean = false,
        val loading: Boolean = false,
        val completedAt: TimeMark? = null,
        val failedAt: TimeMark? = null,
        val retryAt: TimeMark? = null,
    ) : Snapshot {
        override val items = packs.sumOf { it.stickers.size }
        /**
         * Stable keys count at two bytes per character on top of the pack storage.
         */
        override val bytes = packs.sumOf { it.storageBytes() } + stableKeys.sumOf { it.length * 2L }

        // A recent failure blocks reuse decisions on its own; otherwise a fresh, non-stale load is reused.
        fun canReuse(room: SourceRoom): Boolean =
            failedAt?.let { it.elapsedNow() < if (room.keys == null) 5.minutes else 30.seconds }
                ?: (!stale && completedAt?.elapsedNow()?.let { it < 5.minutes } == true)
    }

    /**
     * Mutable, and filled in after construction by readAccounts.
     */
    class SubscriptionSnapshot : Snapshot {
        var packIds = emptyList<NativeStickerPackId>()
        var issues = emptySet<NativeStickerIssue>()
        var stable = false

        /**
         * Subscriptions never count toward the 4,096-item cache cap.
         */
        override val items: Int
            get() = 0

        override var bytes = 0L

        /**
         * Ignores bytes, so two snapshots with equal content compare equal regardless of their
         * computed size.
         */
        override fun equals(other: Any?) =
            this === other || other is SubscriptionSnapshot && packIds == other.packIds && issues == other.issues && stable == other.stable

        override fun hashCode(): Int {
            var result = packIds.hashCode()
            result = 31 * result + issues.hashCode()
            result = 31 * result + stable.hashCode()
            return result
        }

        override fun toString(): String =
            "SubscriptionSnapshot(packIds=$packIds, issues=$issues, stable=$stable)"
    }

    /**
     * Holds one catalog under construction. Each update replaces one room's packs and status and
     * rebounds the whole catalog through the repository.
     */
    internal class BrowserCatalog(
        private val repository: NativeStickerRepository,
        currentRoomId: String,
        accounts: Accounts,
        private val synced: Boolean,
    ) {
        // The current room comes first, followed by at most 32 other subscribed rooms restricted to their subscribed state keys.
        val sources = buildList {
            // The current room is always the first source and reads all its packs.
            add(SourceRoom(currentRoomId, null))
            // Other rooms are sorted by id before the 32-room cut, so the same subscriptions
            // always pick the same rooms.
            accounts.subscriptions?.packIds.orEmpty()
                .mapNotNull { id -> id.roomId?.takeUnless { it == currentRoomId } }.distinct()
                .sorted().take(32).forEach { room ->
                    add(SourceRoom(room, accounts.subscriptions?.packIds.orEmpty()
                        .filter { it.roomId == room }.map { it.stateKey }.toImmutableSet()))
                }
        }
        /**
         * Position of each source room, used to order packs in update.
         */
        private val roomOrder = sources.withIndex().associate { RoomId(it.value.roomId) to it.index }

        /**
         * Every room starts as loading, so the catalog reports loading until each room has been
         * updated.
         */
        private val statuses = sources.associate { RoomId(it.roomId) to RoomStatus(emptySet(), true) }.toMutableMap()
        /**
         * Account-level issues persist across updates, while room issues are rebuilt from statuses
         * on each update.
         */
        private val accountIssues = (accounts.issues + accounts.subscriptions?.issues.orEmpty() + accounts.personal?.issues.orEmpty()).toMutableSet()
        private var retainedPackIds: Set<NativeStickerPackId> = emptySet()
        /**
         * The initial catalog holds only personal packs and is marked refreshing.
         */
        var value: NativeStickerCatalog = repository.boundedCatalog(accounts.personal?.packs.orEmpty(), accountIssues, synced, true, retainedPackIds)
            private set

        init {
            // Latched so that LimitExceeded from personal packs survives later updates that
            // rebound the catalog.
            if (NativeStickerIssue.LimitExceeded in value.issues) accountIssues += NativeStickerIssue.LimitExceeded
            val externalRooms = accounts.subscriptions?.packIds.orEmpty().mapNotNull { it.roomId }.map(::RoomId)
                .filterNot { it.value == currentRoomId }.toSet().size
            // Subscribed rooms beyond the 32 sources are reported as a limit issue.
            if (externalRooms > 32) accountIssues += NativeStickerIssue.LimitExceeded
        }

        /**
         * Replaces the packs of this room only, filters subscribed rooms to their subscribed keys,
         * then rebounds and returns the new catalog.
         */
        fun update(room: SourceRoom, snapshot: RoomSnapshot): NativeStickerCatalog {
            statuses[RoomId(room.roomId)] = RoomStatus(snapshot.issues, snapshot.loading)
            // Replaces only this room's retained ids, so other rooms keep their stale markers.
            retainedPackIds = retainedPackIds.filterNot { it.roomId == room.roomId }.toSet() + snapshot.retainedPackIds
            val packs = (value.packs.filterNot { it.id.roomId == room.roomId } + snapshot.packs.filter {
                room.keys == null || it.id.stateKey in room.keys
            }).sortedWith(compareBy<NativeStickerPack> {
                // Packs without a room id sort after every room; within a room, packs sort by
                // state key.
                it.id.roomId?.let { roomId -> roomOrder[RoomId(roomId)] } ?: Int.MAX_VALUE
            }.thenBy { it.id.stateKey })
            // The catalog counts as refreshing while any room status is still loading.
            value = repository.boundedCatalog(packs, accountIssues + statuses.values.flatMap { status -> status.issues }, synced, statuses.values.any { status -> status.loading }, retainedPackIds)
            // Drops retained ids whose packs were cut by the bounds, so they cannot mark rooms
            // stale later.
            retainedPackIds = value.packs.map { it.id }.filter { it in retainedPackIds }.toSet()
            // Latched into the account issues, so a limit hit once stays reported even after the
            // room's packs change.
            if (NativeStickerIssue.LimitExceeded in value.issues) accountIssues += NativeStickerIssue.LimitExceeded
            return value
        }
    }
}
