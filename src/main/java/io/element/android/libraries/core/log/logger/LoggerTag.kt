/*
 * Holds a slash-joined tag string and uses it for three jobs: as the session id on a daily
 * database-vacuum WorkManager request, as the mentioned user id in generated per-room notification
 * override rules, and in a reader that turns push-rules account data into a snapshot of room
 * presets. overrides builds the rule list that stands for a preset, and read calls it again to
 * check whether the stored rules match that list, so both must agree on ids, conditions and
 * actions. value must be assigned before build or overrides runs; reading it while unassigned
 * throws.
 */
package io.element.android.libraries.core.log.logger

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.RoomNotificationPreset
import io.element.android.libraries.matrix.impl.notificationsettings.RoomNotificationPresetRules
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.WorkManagerRequestWrapper
import io.element.android.libraries.workmanager.api.WorkManagerWorkerType
import io.element.android.libraries.workmanager.api.workManagerTag
import org.matrix.rustcomponents.sdk.Action
import org.matrix.rustcomponents.sdk.JsonValue
import org.matrix.rustcomponents.sdk.PushCondition
import org.matrix.rustcomponents.sdk.RoomNotificationMode
import org.matrix.rustcomponents.sdk.Tweak
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * A tag for specific operations or logging in general.
 */
open class LoggerTag() : WorkManagerRequestBuilder {
    /**
     * Assigned by the secondary constructor; the no-argument constructor leaves it unassigned
     * until a caller sets it.
     */
    lateinit var value: String

    /**
     * Create a tag from [subTag], nested under [parentTag] if one is given.
     */
    constructor(subTag: String, parentTag: LoggerTag?) : this() {
        // A parent is joined with a slash, so NotificationLoggerTag below gets
        // "Push/Notification".
        value = if (parentTag != null) "${parentTag.value}/${subTag}" else subTag
    }

    companion object {

        /**
         * Prefix of every rule id that overrides generates; read uses it to tell those overrides
         * apart from any other override on the room.
         */
        internal const val RULES_START = "io.element.freiheit.notification.v1."

        /**
         * CALLS_ONLY and MUTE_ALL both map to MUTE; only CALLS_ONLY also gets rules from
         * overrides.
         */
        @JvmStatic
        fun baseMode(preset: RoomNotificationPreset) =
            when (preset) {
                RoomNotificationPreset.ALL -> RoomNotificationMode.ALL_MESSAGES
                RoomNotificationPreset.MENTIONS_AND_CALLS -> RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY
                RoomNotificationPreset.CALLS_ONLY,
                RoomNotificationPreset.MUTE_ALL,
                    -> RoomNotificationMode.MUTE
            }
    }

    /**
     * Runs VacuumDatabaseWorker once a day for the session in value, passing it both as
     * "session_id" input data and inside the tag, so the request can be found by session and type.
     * It waits for device idle and storage not low, needs no network and ignores charging. It
     * always returns success.
     */
    override suspend fun build(): Result<List<WorkManagerRequestWrapper>> {
        val inputData = Data.Builder()
            .putString("session_id", value)
            .build()
        val workerRequest = PeriodicWorkRequestBuilder<VacuumDatabaseWorker>(1, TimeUnit.DAYS)
            .addTag(
                workManagerTag(
                    sessionId = value,
                    WorkManagerRequestType.DB_VACUUM
                )
            )
            .setInputData(inputData)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                    .setRequiresDeviceIdle(true)
                    .setRequiresCharging(false)
                    .setRequiresStorageNotLow(true).build()
            )
            .build()
        return Result.success(
            listOf(
                WorkManagerRequestWrapper(
                    workRequest = workerRequest,
                    workerType = WorkManagerWorkerType.Default,
                )
            )
        )
    }


    /**
     * Yields five rules for MENTIONS_AND_CALLS and CALLS_ONLY and none for ALL or MUTE_ALL. The
     * order is the encrypted rule, then room and user rules for "notification", then the same for
     * "ring"; read relies on it when comparing pairwise after reversing.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun overrides(
        preset: RoomNotificationPreset,
        roomId: String
    ): List<RoomNotificationPresetRules.Rule> {
        val rules = mutableListOf<RoomNotificationPresetRules.Rule>()

        if (preset == RoomNotificationPreset.MENTIONS_AND_CALLS ||
            preset == RoomNotificationPreset.CALLS_ONLY
        ) {

            // Ids carry a SHA-256 of the room id: 32 digest bytes become 64 uppercase hex
            // characters, so the base is RULES_START plus 64 characters plus a dot.
            val roomBase = RULES_START + MessageDigest.getInstance("SHA-256").digest(roomId.toByteArray()).joinToString("") { byte ->
                byte.toHexString(HexFormat.Default).uppercase()
            } + "."

            // Matches every encrypted event in the room regardless of content and notifies with
            // the custom tweak set to the string true.
            rules += RoomNotificationPresetRules.Rule(
                "${roomBase}encrypted",
                listOf(
                    PushCondition.EventMatch("room_id", roomId),
                    PushCondition.EventPropertyIs("type", JsonValue.String("m.room.encrypted")),
                ),
                listOf(
                    Action.Notify,
                    Action.SetTweak(Tweak.Custom("org.matrix.msc4062.dont_email", "true"))
                )
            )

            // Each kind yields a room-mention rule and a user-mention rule on the same three base
            // conditions; ring uses the "ring" sound, notification "default".
            listOf("notification", "ring").forEach { kind ->
                listOf(
                    PushCondition.EventMatch("room_id", roomId),
                    PushCondition.EventMatch("type", "org.matrix.msc4075.rtc.notification"),
                    PushCondition.EventPropertyIs("content.notification_type", JsonValue.String(kind))
                ).let { conditions ->
                    val actions = listOf(
                        Action.Notify,
                        Action.SetTweak(Tweak.Sound(if (kind == "ring") "ring" else "default"))
                    )

                    // The backslash escapes the dot so m.mentions is one key in the property path;
                    // the sender also needs the room notification permission.
                    rules += RoomNotificationPresetRules.Rule(
                        "${roomBase}0.$kind.room",
                        conditions + listOf(
                            PushCondition.EventPropertyIs("content.m\\.mentions.room", JsonValue.Bool(true)),
                            PushCondition.SenderNotificationPermission("room")
                        ),
                        actions
                    )

                    // value is used here as the user id that must appear among the mentioned ids.
                    rules += RoomNotificationPresetRules.Rule(
                        "${roomBase}0.$kind.user",
                        conditions + listOf(
                            PushCondition.EventPropertyContains("content.m\\.mentions.user_ids", JsonValue.String(value))
                        ),
                        actions
                    )
                }
            }
        }

        return rules
    }

    /**
     * null gives an empty snapshot, malformed JSON throws from the parser, and a missing global
     * object fails through error.
     */
    fun read(inJson: String?): RoomNotificationPresetRules.Snapshot {
        if (inJson == null) return RoomNotificationPresetRules.Snapshot()

        val json = Json.parseToJsonElement(inJson) as? JsonObject
        val global = json?.get("global") as? JsonObject
            ?: error("Invalid push rules account data")

        val overrides = global.array("override").filterIsInstance<JsonObject>()
        val roomDefinitions = global.array("room").filterIsInstance<JsonObject>()
        val underrides = global.array("underride").filterIsInstance<JsonObject>()

        // Candidate rooms are room_id event_match patterns from override and underride rules plus
        // room rule ids; duplicates and strings that aren't room ids are dropped below.
        val customOverrideRooms = buildList {
            (overrides + underrides).forEach { rule ->
                addAll(
                    rule.array("conditions")
                        .filterIsInstance<JsonObject>()
                        .mapNotNull { cond ->
                            cond.string("pattern").takeIf {
                                cond.string("kind") == "event_match" && cond.string("key") == "room_id"
                            }

                        }
                )
            }
            // Room rules carry the room id as rule_id; disabled ones still add a candidate.
            roomDefinitions
                .mapNotNull { it.string("rule_id") }
                .let {
                    addAll(it)
                }
        }

        val mentionsAndCalls = mutableSetOf<RoomId>()
        val callsOnly = mutableSetOf<RoomId>()
        val custom = mutableMapOf<RoomId, RoomNotificationPreset>()

        customOverrideRooms.toSet().filter {
            MatrixPatterns.isRoomId(it)
        }.forEach { roomId ->
            var preset = null as RoomNotificationPreset?

            val matchingOverrides = overrides.filter { rule ->
                rule.matchesRoom(roomId)
            }
            val ouracle = matchingOverrides.filter { rule ->
                rule.string("rule_id")?.startsWith(RULES_START) == true
            }
            // Only an enabled room rule counts here.
            val roomDefinition = roomDefinitions.firstOrNull {
                it.string("rule_id") == roomId && it.enabled()
            }
            // A mute is an enabled silent override whose sole condition matches this room.
            val mute = matchingOverrides.firstOrNull {
                it.enabled() && it.isSilent() && it.array("conditions").size == 1 && it.matchesRoom(roomId)
            }
            // With generated overrides present, the room goes to callsOnly with a custom preset
            // only when some preset matches exactly, otherwise to mentionsAndCalls without one.
            if (ouracle.isNotEmpty()) {
                // Look for the preset whose generated rules match the stored ones exactly
                preset = listOf(RoomNotificationPreset.CALLS_ONLY, RoomNotificationPreset.MENTIONS_AND_CALLS).firstOrNull { testPreset ->
                    overrides(testPreset, roomId).asReversed().let { rules ->
                        when (testPreset) {
                            // CALLS_ONLY needs a mute and no room rule; MENTIONS_AND_CALLS needs a
                            // silent enabled room rule and no mute.
                            RoomNotificationPreset.CALLS_ONLY ->
                                mute != null && roomDefinition == null
                            else ->
                                roomDefinition?.takeIf {
                                    mute == null
                                }?.isSilent() == true
                        } && ouracle.size == rules.size && rules.zip(ouracle).all {
                            // Each pair needs equal ids, an enabled stored rule, conditions equal
                            // as sets so order is ignored, and actions equal in order; for either
                            // preset that means exactly five stored generated rules.
                            val (def, ref) = it
                            ref.string("rule_id") == def.id && ref.enabled() &&
                                    ref.array("conditions").toSet() == def.toJson().array("conditions").toSet() &&
                                    ref.array("actions") == def.toJson().array("actions")
                        } && matchingOverrides == ouracle + listOfNotNull(mute)
                    }
                }
                // Matching overrides must also equal the generated ones followed by the mute, so
                // any extra override rejects both presets.
                if (preset == null) {
                    mentionsAndCalls.add(RoomId(roomId))
                } else {
                    callsOnly.add(RoomId(roomId))
                }
            } else if (matchingOverrides.any { it.enabled() && it != mute }) {
                // Without generated rules, any enabled override other than the mute puts the room
                // in mentionsAndCalls.
                mentionsAndCalls.add(RoomId(roomId))
            } else {
                // Checked in order: mute, silent room rule, notifying room rule, then an enabled
                // matching underride.
                when {
                    mute != null -> {
                        callsOnly.add(RoomId(roomId))
                        preset = RoomNotificationPreset.MUTE_ALL
                    }
                    roomDefinition?.isSilent() == true ->
                        preset = RoomNotificationPreset.MENTIONS_AND_CALLS

                    roomDefinition?.array("actions")?.contains(JsonPrimitive("notify")) == true -> {
                        callsOnly.add(RoomId(roomId))
                        preset = RoomNotificationPreset.ALL
                    }
                    // A matching enabled underride adds the room to mentionsAndCalls with no
                    // preset; otherwise nothing is recorded.
                    underrides.isNotEmpty() ->
                        underrides.firstOrNull { rule ->
                            rule.enabled() && rule.matchesRoom(roomId)
                        }?.let { _ ->
                            mentionsAndCalls.add(RoomId(roomId))
                        }
                    else -> Unit
                }
            }

            // Only rooms with a resolved preset enter custom; the two sets can also hold rooms
            // without one.
            preset?.let {
                custom[RoomId(roomId)] = it
            }
        }

        return RoomNotificationPresetRules.Snapshot(
            custom = custom,
            mentionsAndCalls = mentionsAndCalls,
            callsOnly = callsOnly
        )
    }

    /**
     * A tag for push related logging.
     */
    object PushLoggerTag : LoggerTag("Push", null)

    /**
     * A tag for Notification related logging.
     */
    object NotificationLoggerTag : LoggerTag("Notification", PushLoggerTag)
}
