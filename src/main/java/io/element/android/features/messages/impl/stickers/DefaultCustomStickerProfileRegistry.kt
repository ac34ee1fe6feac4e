/*
 * Keeps a JSON manifest file of sticker profile records, each holding a name, an owner identity
 * and a pending-deletion flag, and hands out leases on those profiles per owner. start registers a
 * session listener and launches a one-time sweep. The sweep's result completes the startup
 * deferred that acquire, admit and retire wait on. acquire, retire and the session-created
 * listener change the manifest under mutex on the IO dispatcher, and persist swaps in a new file
 * atomically before updating records. A profile is removed from the manifest only after its
 * deletion on mainContext succeeds, so a failed deletion stays pending for a later sweep.
 */
package io.element.android.features.messages.impl.stickers

import dev.chrisbanes.haze.Pool
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionLifecycleIdentity
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

/**
 * Keeps a durable manifest of sticker profiles so that profiles marked for deletion are still
 * deleted after a restart.
 */
class DefaultCustomStickerProfileRegistry(
    store: Pool,
    sessionStore: DatabaseSessionStore,
    sessionObserver: DefaultSessionObserver,
    scope: CoroutineScope,
    mainContext: CoroutineContext,
) {
    /** Tracks live owned contexts. */
    internal val leases = LinkedHashSet<CustomStickerProfileLease>()
    /**
     * Guards every read and write of leases. Its synchronized blocks never suspend, so the lease
     * close callback and the cancellation finally block can use it.
     */
    internal val leaseLock = Any()

    /**
     * Set when the manifest cannot be loaded or validated, when sessions cannot be listed, or when
     * marking or persisting fails. Once true, acquire refuses new leases, and if it is set during
     * the sweep the startup result is false.
     */
    internal var admissionFailed = false

    private val store: Pool = store
    /**
     * In-memory copy of the manifest. It is null until sweep loads it, and persist replaces it
     * only after the file move succeeds.
     */
    internal var records: List<CustomStickerProfileRecord>? = null
    internal val sessionStore: DatabaseSessionStore = sessionStore
    private val sessionObserver: DefaultSessionObserver = sessionObserver
    private val scope: CoroutineScope = scope
    /**
     * Owners that may no longer obtain leases through acquire. retire adds them, and sweep adds
     * owners of pending records and owners with no valid session.
     */
    internal val retiredOwners = LinkedHashSet<SessionLifecycleIdentity>()

    /**
     * Ensures start registers its listener and launches its jobs at most once, however many
     * callers reach it.
     */
    private val started = AtomicBoolean(false)
    private val mainContext: CoroutineContext = mainContext

    internal val mutex = Mutex()
    /**
     * Completed with true when the sweep finishes without admissionFailed, and with false
     * otherwise, including when the sweep job throws or is cancelled.
     */
    private val startup = CompletableDeferred<Boolean>()

    /**
     * Reuses the owner's first live, validly named record or makes a fresh name, writes a new name
     * to the manifest, then wraps createController's result in a lease that removes itself from
     * leases on close. runCatching turns failures from persist or createController into
     * Result.failure; only cancellation propagates, after closing any lease already made.
     */
    suspend fun acquire(
        owner: SessionLifecycleIdentity,
        createController: () -> AutoCloseableCustomStickerProfileAdmission,
    ): Result<CustomStickerProfileLease> {
        start()
        // Waiting on startup means no lease is handed out before the sweep has marked and deleted
        // stale profiles.
        if (!startup.await() || admissionFailed) {
            return Result.failure(IllegalStateException("Sticker profile admission unavailable"))
        }
        // Holds the lease outside the IO block so that a cancellation arriving after creation can
        // still close it.
        val lease = Ref.ObjectRef<CustomStickerProfileLease?>()
        return try {
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    if (owner in retiredOwners) {
                        return@withLock Result.failure(IllegalStateException("Sticker profile owner is permanently retired"))
                    }
                    val loaded = records ?: return@withLock Result.failure(
                        IllegalStateException("Sticker profile manifest not loaded"),
                    )
                    // Example: records (a, owner, pending) and (b, owner, live) give b, because a
                    // pending record is never reused.
                    val reusableName = loaded.firstOrNull {
                        !it.pendingDeletion &&
                            it.owner == owner &&
                            validCustomStickerProfileName(it.name)
                    }?.name
                    val name = reusableName ?: newProfileName()
                    runCatching {
                        // A reused name is already on disk, so only a new name triggers a write,
                        // and it is written before any controller is created under it.
                        if (name !in loaded.map { it.name }) {
                            persist(
                                kotlin.collections.ArrayList<CustomStickerProfileRecord>(
                                    loaded.size + 1,
                                ).apply {
                                    addAll(loaded)
                                    add(CustomStickerProfileRecord(name, owner, false))
                                },
                            )
                        }
                        val createdLease = CustomStickerProfileLease(name, createController()) { closed ->
                            synchronized(leaseLock) { leases.remove(closed) }
                        }
                        lease.element = createdLease
                        // The lease is added only after construction succeeds, and its close
                        // callback removes it again.
                        synchronized(leaseLock) { leases += createdLease }
                        createdLease
                    }
                }
            }
        } catch (error: CancellationException) {
            lease.element?.close()
            throw error
        }
    }

    /**
     * The acquire that the sticker page's controller calls: [broadcast] closes the page when its
     * owner is retired. Admission also needs the owner's session to be stored with a valid token.
     */
    suspend fun admit(owner: SessionLifecycleIdentity, broadcast: () -> Unit): Result<CustomStickerProfileLease> {
        // Unlike acquire, this checks only the startup result, not admissionFailed, before handing
        // the work to reportSessionsLocked.
        start()
        if (!startup.await()) {
            return Result.failure(IllegalStateException("Sticker profile admission unavailable"))
        }
        val lease = Ref.ObjectRef<CustomStickerProfileLease?>()
        return try {
            // The callback stores the lease as soon as it exists, so the cancellation handler
            // below can close it.
            withContext(Dispatchers.IO) { reportSessionsLocked(this@DefaultCustomStickerProfileRegistry, owner, broadcast) { lease.element = it } }
        } catch (error: CancellationException) {
            lease.element?.close()
            throw error
        }
    }

    /**
     * The owner joins retiredOwners before marking, so acquire refuses it even if markPending
     * fails. On success, open leases on the owner's names get onRetired on mainContext, then each
     * of the owner's records is deleted.
     */
    suspend fun retire(owner: SessionLifecycleIdentity) {
        startup.await()
        withContext(Dispatchers.IO) {
            mutex.withLock {
                retiredOwners += owner
                if (markPending(owner)) {
                    // Pages still using the owner's profiles are retired first: nothing ran
                    // onRetired, so a profile in use reached deletion.
                    val names = records.orEmpty().filter { it.owner == owner }.map { it.name }.toSet()
                    // compareAndSet makes each lease's onRetired run at most once, even when
                    // retire is called again for the same owner.
                    val retiring = synchronized(leaseLock) { leases.filter { it.name in names && it.retired.compareAndSet(false, true) } }
                    if (retiring.isNotEmpty()) withContext(mainContext) { retiring.forEach { it.onRetired.invoke() } }
                    records.orEmpty()
                        .filter { it.owner == owner }
                        .forEach { deletePending(it.name) }
                }
            }
        }
    }

    fun start() {
        val currentScope = scope
        // Only the first caller gets past this check. Later calls return at once and learn the
        // outcome through startup.
        if (!started.compareAndSet(false, true)) return
        sessionObserver.listeners.add(
            object : SessionListener {
                override fun onSessionCreated(sessionIdentity: SessionLifecycleIdentity) {
                    // Marks a newly created identity's existing records pending once the sweep has
                    // finished. Scope cancellation ends this quietly.
                    startup.also { current ->
                        currentScope.launch {
                            try {
                                current.await()
                                withContext(Dispatchers.IO) {
                                    mutex.withLock { markPending(sessionIdentity) }
                                }
                            } catch (_: CancellationException) {
                                Unit
                            }
                        }
                    }
                }

                override fun onSessionDeleted(sessionIdentity: SessionLifecycleIdentity) {
                    // retire waits for startup itself, so it can be launched straight away.
                    currentScope.launch { retire(sessionIdentity) }
                }
            },
        )
        // The sweep runs before startup completes, so its changes to records need no mutex against
        // the other entry points, which all await startup.
        currentScope.launch(Dispatchers.IO) {
            sweep()
            startup.complete(!admissionFailed)
        }.apply {
            // Admission stays closed if the startup sweep ends without completing it.
            invokeOnCompletion { startup.complete(false) }
        }
        // Parks until the scope is cancelled, then closes every lease still open. The snapshot
        // taken under leaseLock lets each close callback remove itself without changing the list
        // being iterated.
        currentScope.launch(Dispatchers.IO) {
            try {
                awaitCancellation()
            } finally {
                synchronized(leaseLock) { leases.toList() }.forEach(CustomStickerProfileLease::close)
            }
        }
    }

    /**
     * Loads the manifest, deletes records already pending, then marks and deletes records whose
     * owner has no session with a valid token. A read, validation or session-listing failure sets
     * admissionFailed and returns early.
     */
    private suspend fun sweep() {
        val file = store.pool as File
        val firstScan = try {
            readStore(file)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            null
        }
        // One invalid name or one repeated name rejects the whole manifest. For example, two
        // records named x give a set of size 1 against a list of size 2.
        val loadedRecords = firstScan?.takeIf {
            it.all { record -> validCustomStickerProfileName(record.name) } &&
                it.map(CustomStickerProfileRecord::name).toSet().size == it.size
        } ?: run {
            admissionFailed = true
            return
        }
        records = loadedRecords
        val pending = loadedRecords.filter(CustomStickerProfileRecord::pendingDeletion)
        // Owners of pending records are retired even if their deletion fails below, so acquire
        // refuses them from now on.
        retiredOwners += pending.map { it.owner }
        pending.forEach { record ->
            deletePending(record.name)
        }
        // Identities are built from userId and sessionPath, which is how records store their
        // owners.
        val liveIdentities = try {
            sessionStore.getAllSessions()
                .filter(SessionData::isTokenValid)
                .map { SessionLifecycleIdentity(it.userId, it.sessionPath) }
                .toSet()
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            admissionFailed = true
            return
        }
        records.orEmpty()
            .filter { !it.pendingDeletion && it.owner !in liveIdentities }
            .forEach { record ->
                retiredOwners += record.owner
                // The filtered list is a snapshot, so a second record of the same owner is still
                // visited. markPending then has nothing to change and skips the write, while
                // deletePending looks the name up in the current records.
                if (markPending(record.owner)) deletePending(record.name)
            }
    }

    /**
     * Deletes a pending record through mainContext, then drops it from the manifest. If deletion
     * throws, the record stays pending on disk; if the write fails, admissionFailed is set.
     */
    private suspend fun deletePending(name: String) {
        if (!validCustomStickerProfileName(name) || records?.isEmpty() == true) {
            return
        }
        val record =
            records.orEmpty().firstOrNull {
                it.name == name && it.pendingDeletion
            } ?: return
        try {
            withContext(mainContext) { record.name.deleteFromMain() }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            return
        }
        try {
            persist(records.orEmpty().filter { it.name != name }.let { kotlin.collections.ArrayList<CustomStickerProfileRecord>(it.size).apply { addAll(it) } })
        } catch (_: Exception) {
            admissionFailed = true
        }
    }

    /**
     * Rewrites every record of identity with pendingDeletion true, and writes only when the new
     * list differs from the current one. It returns false and sets admissionFailed when records is
     * null or persist throws.
     */
    private fun markPending(identity: SessionLifecycleIdentity) =
        try {
            val current = checkNotNull(records)
            val next =
                kotlin.collections.ArrayList<CustomStickerProfileRecord>(current.size).also { next ->
                    current.forEach { record ->
                        next += if (record.owner != identity) record else CustomStickerProfileRecord(record.name, record.owner, true)
                    }
                }
            if (next != current) persist(next)
            true
        } catch (_: Exception) {
            admissionFailed = true
            false
        }

    /**
     * Encodes the records as a version 1 JSON object, refuses output over 262144 bytes, writes and
     * syncs a temp file, then moves it atomically over the manifest. records changes only after
     * the move, so after any failure memory still matches the old file.
     */
    internal fun persist(records: ArrayList<CustomStickerProfileRecord>) {
        val target = store.pool as File
        Pool.validate(records)
        val encoded = buildJsonObject {
            put("version", 1)
            put(
                "profiles",
                buildJsonArray {
                    records.forEach { record ->
                        add(
                            buildJsonObject {
                                put("name", record.name)
                                put("userId", record.owner.userId)
                                put("sessionPath", record.owner.sessionPath)
                                put("pendingDeletion", record.pendingDeletion)
                            },
                        )
                    }
                },
            )
        }.toString().toByteArray()
        require(encoded.size <= 262144)
        val parent = requireNotNull(target.absoluteFile.parentFile)
        check(parent.isDirectory || parent.mkdirs())
        // The temp file is created beside the target because an atomic move needs both paths on
        // the same file store.
        val temporary = File.createTempFile(".sticker-profiles-", ".tmp", parent)
        try {
            FileOutputStream(temporary).use {
                it.write(encoded)
                it.fd.sync()
            }
            Files.move(
                temporary.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
            temporary.delete()
        } catch (error: Throwable) {
            temporary.delete()
            throw error
        }
        this.records = records
    }

    /**
     * A missing file reads as an empty manifest. Otherwise the size, version, profile count and
     * every field are checked with require, so malformed input throws and sweep treats the
     * manifest as unloadable.
     */
    private fun readStore(store: File): List<CustomStickerProfileRecord> {
        if (!store.exists()) return emptyList()
        require(store.length() <= 262144L)
        val root = store.inputStream().use {
            customStickerJson(262144, 32, it.readNBytes(262145).decodeToString())
        }
        // The version must be a JSON number, not a string: "1" in quotes gives null and fails the
        // check below.
        val version = (root["version"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
        require(version == 1)
        val profiles = requireNotNull(root["profiles"] as? JsonArray)
        require(profiles.size <= 1024)
        // Each profile needs three string fields and a pendingDeletion that is a JSON boolean, so
        // a quoted "true" is rejected.
        val loaded = profiles.map { element ->
            val profile = requireNotNull(element as? JsonObject)
            CustomStickerProfileRecord(
                requireNotNull(customStickerString(profile["name"])),
                SessionLifecycleIdentity(
                    requireNotNull(customStickerString(profile["userId"])),
                    requireNotNull(customStickerString(profile["sessionPath"])),
                ),
                requireNotNull(
                    (profile["pendingDeletion"] as? JsonPrimitive)?.takeIf { !it.isString }?.booleanOrNull,
                ),
            )
        }
        Pool.validate(ArrayList(loaded))
        return loaded
    }

    internal companion object {
        /** Creates an internal fixed name whose bytes contain no authority fields. */
        fun newProfileName(): String {
            // The 32 random bytes are hex-encoded into 64 lowercase digits, so every name is
            // "sticker_" followed by 64 hex characters.
            val entropy = ByteArray(32)
            SecureRandom().nextBytes(entropy)
            return (
                "sticker_" +
                    entropy.joinToString("") { "%02x".format(it) }
                )
        }
    }
}
