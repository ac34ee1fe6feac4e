/*
 * Most methods here cast the single untyped `pool` field to the concrete type they need and then
 * forward to it or act on it. The uses are SQLite argument binding, clearing retained stores,
 * diff-cache invalidation, crypto engine lookup across providers, routing fragment activity
 * results, a small paint pool and time-ordered list removal. A method called while `pool` holds
 * some other type fails with ClassCastException. `validate`, `Render` and the non-command
 * suggestion branches never touch `pool`. Those suggestion branches only filter their inputs.
 */
package dev.chrisbanes.haze

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.AndroidPaint
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerImpl
import androidx.room.driver.SupportSQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import coil3.util.MigrationView
import com.bumble.appyx.core.store.RetainedInstanceStore
import com.google.crypto.tink.subtle.EngineWrapper
import com.softsynth.shared.time.TimeStamp
import io.element.android.features.api.MigrationState
import io.element.android.features.knockrequests.impl.banner.KnockRequestsBannerView
import io.element.android.features.location.impl.show.LiveLocationShareComparator
import io.element.android.features.messages.impl.messagecomposer.suggestions.RoomAliasSuggestion
import io.element.android.features.messages.impl.stickers.CustomStickerProfileRecord
import io.element.android.features.messages.impl.stickers.validCustomStickerProfileName
import io.element.android.features.reportroom.impl.ReportRoomPresenter
import io.element.android.libraries.androidutils.diff.DefaultDiffCacheInvalidator
import io.element.android.libraries.androidutils.diff.DiffCache
import io.element.android.libraries.androidutils.diff.DiffCacheInvalidator
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.room.RoomMembersState
import io.element.android.libraries.matrix.api.room.RoomMembershipState
import io.element.android.libraries.matrix.api.room.roomMembers
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.textcomposer.mentions.ResolvedSuggestion
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.textcomposer.model.SuggestionType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import java.security.Provider
import java.security.Security
import java.util.TreeMap

/**
 * `pool` is the only state; which runtime type it must hold depends on the method being called, so
 * callers must set it before using the matching member.
 */
class Pool(
    @JvmField
    var pool: Any? = null,
) : ActivityResultCallback<ActivityResult>,
    SupportSQLiteQuery,
    RetainedInstanceStore,
    DiffCacheInvalidator {

    companion object {
        @JvmStatic
        fun validate(list: ArrayList<CustomStickerProfileRecord>) {
            // At most 1024 records are accepted; a larger list fails with
            // IllegalArgumentException.
            require(list.size <= 1024)
            // Names must be unique: deduplicating through a set shrinks the list when two records
            // share a name, e.g. names a, b, a give set size 2 against list size 3, so the check
            // fails.
            require(list.map { it.name }.toMutableSet().toList().size == list.size)
            require(
                list.all { record ->
                    val owner = record.owner
                    // Each record needs a valid name, plus a non-blank owner userId and
                    // sessionPath of at most 4096 characters each; an empty list passes every
                    // check.
                    validCustomStickerProfileName(record.name) &&
                        !owner.userId.isBlank() && owner.userId.length <= 4096 &&
                        !owner.sessionPath.isBlank() && owner.sessionPath.length <= 4096
                }
            )
        }
    }

    @Composable
    fun Render(state: MigrationState) {
        MigrationView(state)
    }

    @Composable
    fun View(onClick: () -> Unit) {
        // The banner receives the result of `present_6` on the pool as a ReportRoomPresenter, the
        // click handler and null.
        KnockRequestsBannerView((pool as ReportRoomPresenter).present_6(), onClick, null)
    }

    /**
     * Copies the bindings recorded on the wrapped statement into `program`, index by index.
     */
    override fun bindTo(program: SupportSQLiteProgram) {
        val pool = this.pool as SupportSQLiteStatement.SupportAndroidSQLiteStatement
        // The loop covers indices 1 up to size minus one, so a bindingTypes array of size 3 binds
        // indices 1 and 2.
        val length = pool.bindingTypes.size
        // Binding slot 0 is unused; arguments are 1-based
        for (index in 1 until length) {
            // Type codes are 1 long, 2 double, 3 string, 4 blob and 5 null; any other code leaves
            // that index unbound, and a null string or blob under codes 3 or 4 throws
            // NullPointerException.
            when (pool.bindingTypes[index]) {
                1 -> program.bindLong(index, pool.longBindings[index])
                2 -> program.bindDouble(index, pool.doubleBindings[index])
                3 -> program.bindString(index, pool.stringBindings[index]!!)
                4 -> program.bindBlob(index, pool.blobBindings[index]!!)
                5 -> program.bindNull(index)
            }
        }
    }

    /**
     * An unknown storeId removes nothing, leaving the iterator null so the loop is skipped; values
     * that are not AutoCloseable are dropped without any call.
     */
    override fun clearStore(storeId: String) {
        val removed = (pool as HashMap<String, Map<*, *>>).remove(storeId)
        val iterator = removed?.values?.iterator()
        // Each removed instance that holds resources is released.
        while (iterator != null && iterator.hasNext()) {
            (iterator.next() as? AutoCloseable)?.close()
        }
    }

    /**
     * Returns Nothing because collecting a StateFlow never completes normally; it ends only by
     * cancellation or an exception.
     */
    suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        (pool as StateFlow<Any?>).collect(collector)
    }

    fun getInstance(algorithm: String): Any? {
        val pool = this.pool as EngineWrapper<*>
        // Providers are tried in this order, and any that are not installed are skipped, so the
        // list may end up with zero, one or two entries.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var e: Exception? = null
        for (provider in providers) {
            try {
                // The first provider whose lookup does not throw wins; a failure moves on to the
                // next provider, and when all fail or none are installed, control reaches the
                // default-provider call below.
                return pool.getInstance(algorithm, provider)
            } catch (e1: Exception) {
                if (e == null) {
                    e = e1
                }
            }
        }
        // Fall back to the default provider
        return pool.getInstance(algorithm, null)
    }

    /**
     * Reports the SQL text of the wrapped statement, so `bindTo` and this property describe the
     * same query.
     */
    override val sql: String
        get() = (pool as SupportSQLiteStatement.SupportAndroidSQLiteStatement).sql

    override fun onActivityResult(result: ActivityResult) {
        val pool = this.pool as FragmentManagerImpl
        // pollLast both reads and removes the most recently launched entry, so results are matched
        // to launches in last-in, first-out order.
        val info = pool.mLaunchedFragments.pollLast() as FragmentManager.LaunchedFragmentInfo?
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.mWho
        val requestCode = info.mRequestCode
        // The fragment is found again by its `mWho` identifier; if it no longer exists, the result
        // is logged and dropped.
        val fragment = pool.mFragmentStore.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    /**
     * Passes straight through to the wrapped DefaultDiffCacheInvalidator with no local work.
     */
    override fun onChanged(position: Int, count: Int, cache: DiffCache) {
        (this.pool as DefaultDiffCacheInvalidator).onChanged(position, count, cache)
    }

    /**
     * Only the entries at position - 1 and position + 1 are nulled, whatever `count` is; in a list
     * of size 5, position 0 clears index 1 only and position 4 clears index 3 only.
     */
    override fun onInserted(position: Int, count: Int, cache: DiffCache) {
        val delegate = cache.delegate as MutableList<Any?>
        // Invalidate the neighbours of the inserted item
        if (position > 0) {
            delegate[position - 1] = null
        }
        if (position < delegate.indices.last) {
            delegate[position + 1] = null
        }
        (this.pool as DefaultDiffCacheInvalidator).onInserted(position, count, cache)
    }

    /**
     * Unlike the other callbacks this does not delegate; it moves the cached entry itself, e.g.
     * [a, b, c] moved from 0 to 2 becomes [b, c, a].
     */
    override fun onMoved(fromPosition: Int, toPosition: Int, cache: DiffCache) {
        this.pool as DefaultDiffCacheInvalidator
        val delegate = cache.delegate as MutableList<Any?>
        delegate.add(toPosition, delegate.removeAt(fromPosition))
    }

    /**
     * Clears the same neighbour pair as `onInserted`, then delegates; an empty list has last index
     * -1, so only the position > 0 check can still act.
     */
    override fun onRemoved(position: Int, count: Int, cache: DiffCache) {
        val delegate = cache.delegate as MutableList<Any?>
        // Invalidate the neighbours of the removed item
        if (position > 0) {
            delegate[position - 1] = null
        }
        if (position < delegate.indices.last) {
            delegate[position + 1] = null
        }
        (this.pool as DefaultDiffCacheInvalidator).onRemoved(position, count, cache)
    }

    /**
     * Turns the active suggestion into resolved entries; a null suggestion gives an empty list.
     */
    suspend fun process_so4JWmQ(
        suggestion: Suggestion?,
        roomMembersState: RoomMembersState,
        roomAliasSuggestions: List<RoomAliasSuggestion>,
        currentUserId: String,
        canSendRoomMention: suspend () -> Boolean,
        isInThread: Boolean,
    ): List<ResolvedSuggestion> {
        if (suggestion == null) {
            return emptyList()
        }
        val text = suggestion.text
        return when (suggestion.type) {
            SuggestionType.Mention -> {
                val members = roomMembersState.roomMembers()
                // The room-mention permission is awaited before the member check, so it runs even
                // when there are no members.
                val canMentionRoom = canSendRoomMention()
                if (members.isNullOrEmpty()) {
                    emptyList()
                } else {
                    // Joined members other than the current user matching the text, at most 100
                    val matchingMembers = ArrayList<RoomMember>()
                    for (member in members) {
                        // Members are kept only if joined and not the current user, and only if
                        // the text appears in the userId or a non-null displayName, ignoring case;
                        // collection stops at the 100th match.
                        if (member.membership != RoomMembershipState.JOIN || currentUserId == member.userId) {
                            continue
                        }
                        if (!member.userId.contains(text, ignoreCase = true)) {
                            val displayName = member.displayName
                            if (displayName == null || !displayName.contains(text, ignoreCase = true)) {
                                continue
                            }
                        }
                        matchingMembers.add(member)
                        if (matchingMembers.size == 100) {
                            break
                        }
                    }
                    // Matches are ordered by LiveLocationShareComparator with its `currentUser`
                    // set to the search text.
                    val comparator = LiveLocationShareComparator(1)
                    comparator.currentUser = text
                    val memberSuggestions = matchingMembers
                        .sortedWith(comparator)
                        .map { ResolvedSuggestion.Member(roomMember = it) }
                    // The room entry is placed first when the text is a prefix of "room" and room
                    // mentions are allowed, e.g. "Ro" qualifies but "rom" does not.
                    if ("room".startsWith(text, ignoreCase = true) && canMentionRoom) {
                        listOf(ResolvedSuggestion.AtRoom) + memberSuggestions
                    } else {
                        memberSuggestions
                    }
                }
            }
            SuggestionType.Room -> {
                // Keeps aliases whose alias or non-null room name contains the text, ignoring
                // case, and copies their fields into Alias entries.
                roomAliasSuggestions
                    .filter {
                        it.roomAlias.contains(text, ignoreCase = true) ||
                            it.roomName?.contains(text, ignoreCase = true) == true
                    }
                    .map {
                        ResolvedSuggestion.Alias(
                            roomAlias = it.roomAlias,
                            roomId = it.roomId,
                            roomName = it.roomName,
                            roomAvatarUrl = it.roomAvatarUrl,
                        )
                    }
            }
            SuggestionType.Command -> {
                // Commands are only suggested at the start of the message
                if (suggestion.start != 0) {
                    emptyList()
                } else {
                    (pool as DefaultSlashCommandService)
                        .getSuggestions(text, isInThread)
                        .map { ResolvedSuggestion.Command(command = it) }
                }
            }
            // Emoji and custom suggestion types resolve to nothing here.
            SuggestionType.Emoji, is SuggestionType.Custom -> emptyList()
        }
    }

    /**
     * Keeps at most 3 paints: with 3 already pooled, the released paint is not added, and
     * re-adding a paint already in the set does not grow it.
     */
    fun release(paint: AndroidPaint) {
        val pool = this.pool as MutableScatterSet<AndroidPaint>
        if (pool.size < 3) {
            pool += paint
        }
    }

    /**
     * Synchronized on this instance; it removes and returns only the earliest list, and only when
     * its time is at or before the stamp. With keys at times 5 and 9 and a stamp of 7, the first
     * call returns the list at 5 and a second call returns null.
     */
    @Synchronized
    fun removeNextList(stamp: TimeStamp): List<*>? {
        val pool = this.pool as TreeMap<TimeStamp, List<*>>
        if (!pool.isEmpty()) {
            val first = pool.firstKey()
            if (first.time <= stamp.time) {
                return pool.remove(first)
            }
        }
        return null
    }
}
