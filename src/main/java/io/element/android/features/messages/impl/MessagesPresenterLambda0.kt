/*
 * Each instance is a one-argument function whose behaviour is fixed by the classId given at
 * construction, with invoke switching on it for every call. Depending on the id, invoke casts its
 * argument and either reads one value from it, sets a semantics property on a Compose
 * SemanticsPropertyReceiver, configures a JSON builder, rebuilds a connection state, or only
 * checks the argument's type and returns Unit. Any argument of the wrong type throws
 * ClassCastException at the cast. Ids outside 0–28 take the final branch and are treated as a
 * CustomStickerProvider.
 */
package io.element.android.features.messages.impl

import android.net.Uri
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.traversalIndex
import io.element.android.features.messages.impl.stickers.CustomStickerProvider
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.protection.TimelineProtectionEvent
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.textcomposer.mentions.ResolvedSuggestion
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent
import kotlinx.serialization.json.JsonBuilder

class MessagesPresenterLambda0(val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // Returns the permissions object's userEventPermissions(); id 23 does the same.
                val powerLevels = p1 as io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
                return powerLevels.userEventPermissions()
            }
            1 -> {
                val event = p1 as io.element.android.features.login.impl.login.LoginModeEvent.Submit
                return event.homeserverUrl
            }
            2 -> {
                val builder = p1 as JsonBuilder
                // With ignoreUnknownKeys on, decoding skips JSON keys that have no matching
                // property instead of throwing.
                builder.ignoreUnknownKeys = true
                return kotlin.Unit
            }
            3 -> {
                var it = p1 as io.element.android.features.login.impl.classic.ElementClassicConnectionState
                // Only the Ready state is rebuilt. It keeps its session and display name and
                // passes null as the third argument, and every other state is returned as it is.
                if (it is io.element.android.features.login.impl.classic.ElementClassicConnectionState.ElementClassicReady) {
                    it = io.element.android.features.login.impl.classic.ElementClassicConnectionState.ElementClassicReady(
                        it.elementClassicSession,
                        it.displayName,
                        null,
                    )
                }
                return it
            }
            4 -> {
                // The cast is the only work here, so a non-Unit argument throws. The other
                // branches that only cast and return Unit work the same way.
                p1 as kotlin.Unit
                return kotlin.Unit
            }
            5 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Marks the node as a username field for autofill. Ids 6 and 7 mark it as a
                // password field instead.
                receiver.contentType = ContentType.Username
                return kotlin.Unit
            }
            6 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentType = ContentType.Password
                return kotlin.Unit
            }
            7 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentType = ContentType.Password
                return kotlin.Unit
            }
            8 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Compose traverses nodes with lower traversalIndex first and the default is 0, so
                // 1.0f puts this node after siblings that keep the default.
                receiver.traversalIndex = 1.0f
                return kotlin.Unit
            }
            9 -> {
                p1 as SemanticsPropertyReceiver
                return kotlin.Unit
            }
            10 -> {
                // The nullable cast accepts null without throwing.
                p1 as Suggestion?
                return kotlin.Unit
            }
            11 -> {
                p1 as Uri
                return kotlin.Unit
            }
            12 -> {
                p1 as VoiceMessageRecorderEvent
                return kotlin.Unit
            }
            13 -> {
                p1 as VoiceMessagePlayerEvent
                return kotlin.Unit
            }
            14 -> {
                p1 as Throwable
                return kotlin.Unit
            }
            15 -> {
                p1 as Boolean
                return kotlin.Unit
            }
            16 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Marks the node as a heading so accessibility services can navigate by headings.
                // Id 17 does the same.
                receiver.heading()
                return kotlin.Unit
            }
            17 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.heading()
                return kotlin.Unit
            }
            18 -> {
                p1 as TimelineProtectionEvent
                return kotlin.Unit
            }
            19 -> {
                // A null suggestion yields null rather than throwing.
                val suggestion = p1 as Suggestion?
                return suggestion?.type
            }
            20 -> {
                p1 as kotlin.Unit
                return Unit
            }
            21 -> {
                val suggestion = p1 as ResolvedSuggestion
                // Maps each suggestion kind to its text: the literal "@room", the member's user
                // id, the alias's room id, or the command string. As an expression with no else,
                // this when compiles only if these four cases cover every subtype.
                val result = when (suggestion) {
                    is ResolvedSuggestion.AtRoom -> "@room"
                    is ResolvedSuggestion.Member -> suggestion.roomMember.userId
                    is ResolvedSuggestion.Alias -> suggestion.roomId
                    is ResolvedSuggestion.Command -> suggestion.command.command
                }
                return result
            }
            22 -> {
                val data = p1 as AsyncData<*>
                // The nullable cast lets an empty result through as null, but non-null data of
                // another type throws.
                return data.dataOrNull() as RustTimeline?
            }
            23 -> {
                val powerLevels = p1 as io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
                return powerLevels.userEventPermissions()
            }
            24 -> {
                val item = p1 as TimelineItem
                // Returns the item's identifier() and id 25 returns its contentType(), so one item
                // gives a key and a type through two separate instances.
                val result = item.identifier()
                return result
            }
            25 -> {
                val item = p1 as TimelineItem
                val result = item.contentType()
                return result
            }
            26 -> {
                p1 as TimelineEvent.TimelineItemEvent
                return kotlin.Unit
            }
            27 -> {
                p1 as TimelineItem.Event
                return kotlin.Unit
            }
            28 -> {
                val provider = p1 as CustomStickerProvider
                return provider.widgetId
            }
            else -> {
                // Reached for every id other than 0–28, and returns the provider's url. Id 28
                // returns its widgetId.
                val provider = p1 as CustomStickerProvider
                return provider.url
            }
        }
    }

}
