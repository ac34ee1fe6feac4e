/*
 * Bundles many small one-argument behaviours behind a single Function1, with the constructor's
 * classId choosing which one invoke runs. The behaviours include reading keys and content types
 * from timeline items, looking up sticker fields, formatting bytes as hex, mapping placeholder
 * names to shared fields, setting accessibility semantics, and configuring graphics layers, along
 * with several that do nothing. Each branch casts the argument to the type it expects, so callers
 * must pair every classId with a matching argument or invoke throws ClassCastException. Branches
 * share no state, and an instance always behaves the same way.
 */
package io.element.android.features.messages.impl.timeline

import android.webkit.WebView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.stickers.CustomStickerProvider
import io.element.android.features.messages.impl.stickers.CustomStickerSharedField
import io.element.android.features.messages.impl.stickers.NativeStickerItem
import io.element.android.features.messages.impl.stickers.NativeStickerPack
import io.element.android.features.messages.impl.stickers.NativeStickerPackId
import io.element.android.features.messages.impl.stickers.customStickerString
import io.element.android.features.messages.impl.timeline.components.layout.ContentAvoidingLayoutData
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.TimelineItem.Event
import io.element.android.features.messages.impl.userEventPermissions
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.wysiwyg.link.Link
import kotlinx.serialization.json.JsonElement

/**
 * classId never changes after construction; values 0 through 28 have their own branches, and any
 * other value falls through to the Link branch at the end.
 */
class TimelineViewLambda6(val classId: Int) :
  Function1<Any?, Any?> {
  public override fun invoke(`value`: Any?): Any? {
    when(classId) {
      0 -> {
        val it: TimelineItem = (`value`) as TimelineItem
        return it.identifier()
      }
      1 -> {
        val it: CustomStickerProvider = (`value`) as CustomStickerProvider
        return it.name
      }
      2 -> {
        // Branches 2 and 3 run the given callback at once, so its side effects happen before
        // invoke returns.
        val it: Function0<Unit> = (`value`) as Function0<Unit>
        it.invoke()
        return Unit
      }
      3 -> {
        val it: Function0<Unit> = (`value`) as Function0<Unit>
        it.invoke()
        return Unit
      }
      4 -> {
        val byte: Byte = `value` as Byte
        // Masking with 255 turns the signed byte into 0..255, so %02x always yields two lowercase
        // hex digits: byte -1 becomes 255 and prints "ff", and byte 10 prints "0a".
        val args: Array<Any> = arrayOf<Any>((byte.toInt() and 255))
        return String.format("%02x", *args)
      }
      5 -> {
        val it: JsonElement = (`value`) as JsonElement
        val shortcode: String? = it.customStickerString()
        // Whitespace-only shortcodes count as missing, so "  " yields null just as an absent
        // shortcode does.
        return (if ((shortcode != null && shortcode.isNotBlank())) shortcode else null)
      }
      6 -> {
        val byte: Byte = `value` as Byte
        val args: Array<Any> = arrayOf<Any>(byte)
        return String.format("%02x", *args)
      }
      7 -> {
        val it: MatchResult = (`value`) as MatchResult
        // groupValues[1] is the first capture group, so the pattern that made this match must
        // define at least one group. For example, a capture of "matrix_room_id" gives RoomId, and
        // any name not listed gives null.
        when(it.groupValues[1]) {
          "matrix_user_id" -> {
            return CustomStickerSharedField.UserId
          }
          "matrix_display_name" -> {
            return CustomStickerSharedField.DisplayName
          }
          "matrix_avatar_url" -> {
            return CustomStickerSharedField.AvatarUrl
          }
          "matrix_room_id" -> {
            return CustomStickerSharedField.RoomId
          }
        }
        return null
      }
      8 -> {
        val it: WebView = (`value`) as WebView
        return Unit
      }
      9 -> {
        val byte: Byte = `value` as Byte
        // Uses the same 255 mask as branch 4, so negative bytes also print as two hex digits.
        val args: Array<Any> = arrayOf<Any>((byte.toInt() and 255))
        return String.format("%02x", *args)
      }
      10 -> {
        val it: NativeStickerPackId = (`value`) as NativeStickerPackId
        // Yields null when the pack id has no room id.
        return (it.roomId ?: null)
      }
      11 -> {
        val it: NativeStickerPackId = (`value`) as NativeStickerPackId
        return it.stateKey
      }
      12 -> {
        val it: NativeStickerPack = (`value`) as NativeStickerPack
        // Reaches the state key through the pack's id, giving the same value branch 11 gives for
        // that id.
        return it.id.stateKey
      }
      13 -> {
        val it: NativeStickerItem = (`value`) as NativeStickerItem
        return it.shortcode
      }
      14 -> {
        val it: RustRoomPermissions = (`value`) as RustRoomPermissions
        return it.userEventPermissions()
      }
      15 -> {
        val it: TimelineItem = (`value`) as TimelineItem
        return it.contentType()
      }
      16 -> {
        val receiver: SemanticsPropertyReceiver = (`value`) as SemanticsPropertyReceiver
        // Hides the element from accessibility services. Branches 17 and 27 do the same.
        receiver.hideFromAccessibility()
        return Unit
      }
      17 -> {
        val receiver: SemanticsPropertyReceiver = (`value`) as SemanticsPropertyReceiver
        receiver.hideFromAccessibility()
        return Unit
      }
      18 -> {
        val scope: GraphicsLayerScope = (`value`) as GraphicsLayerScope
        // Clipping only takes effect because clip is set to true, so content drawn in the layer is
        // cut to 8dp rounded corners.
        scope.shape = RoundedCornerShape(8.dp)
        scope.clip = true
        return Unit
      }
      19 -> {
        val receiver: SemanticsPropertyReceiver = (`value`) as SemanticsPropertyReceiver
        // Groups this node's children for traversal, and index -1 places the group ahead of
        // siblings that keep the default index 0.
        receiver.isTraversalGroup = true
        receiver.traversalIndex = -1.0f
        return Unit
      }
      20 -> {
        val it: SemanticsPropertyReceiver = (`value`) as SemanticsPropertyReceiver
        // Branches 20 through 28 only cast their argument and return Unit, with no other effect.
        return Unit
      }
      21 -> {
        val it: ContentAvoidingLayoutData = (`value`) as ContentAvoidingLayoutData
        return Unit
      }
      22 -> {
        val it: ContentAvoidingLayoutData = (`value`) as ContentAvoidingLayoutData
        return Unit
      }
      23 -> {
        val it: ContentAvoidingLayoutData = (`value`) as ContentAvoidingLayoutData
        return Unit
      }
      24 -> {
        val it: Boolean = (`value`) as Boolean
        return Unit
      }
      25 -> {
        val it: Event = (`value`) as Event
        return Unit
      }
      26 -> {
        val it: Int = (`value`) as Int
        return Unit
      }
      27 -> {
        val receiver: SemanticsPropertyReceiver = (`value`) as SemanticsPropertyReceiver
        receiver.hideFromAccessibility()
        return Unit
      }
      28 -> {
        val it: Int = (`value`) as Int
        return Unit
      }
    }
    // Any classId without a branch expects a Link, and any other argument throws
    // ClassCastException here.
    val it: Link = (`value`) as Link
    return Unit
  }
}
