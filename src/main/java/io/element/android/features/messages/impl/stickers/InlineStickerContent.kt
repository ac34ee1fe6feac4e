package io.element.android.features.messages.impl.stickers

import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStickerContent
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.media.ImageInfo
import kotlinx.coroutines.flow.first

/**
 * The timeline items with the image content of their sticker events filled in: what a sticker's
 * event leaves out of the image's info (dimensions, type, size) is taken from the pack image at the
 * same url, among the room's packs, the personal pack and the cached subscribed rooms. Anything but
 * a list of timeline items, and a list without such a sticker, is returned as it is.
 */
suspend fun <T> NativeStickerRepository.populateInlineStickerContent(item: T, roomId: RoomId): T {
    val items = item as? List<*> ?: return item
    fun TimelineItem.Event.sticker() = content as? TimelineItemStickerContent
    if (items.none { (it as? TimelineItem.Event)?.sticker()?.info?.isComplete() == false }) return item
    val current = client.getRoomInfoFlow(roomId).first().orElse(null) ?: return item
    val packs = refreshRoom(NativeStickerRepository.SourceRoom(roomId.value, null), current, StickerPickerRefresh.Passive).packs +
        freshCatalog(roomId, true).value.packs
    val images = packs.flatMap { it.stickers }.associate { it.selection.url to it.selection.info }
    @Suppress("UNCHECKED_CAST")
    return items.map { timelineItem ->
        val event = timelineItem as? TimelineItem.Event ?: return@map timelineItem
        val sticker = event.sticker() ?: return@map timelineItem
        val image = images[sticker.url] ?: return@map timelineItem
        event.copy(content = sticker.copy(info = sticker.info.orElse(image)))
    } as T
}

private fun ImageInfo.isComplete() = height != null && width != null && mimetype != null && size != null

private fun ImageInfo.orElse(other: ImageInfo) =
    ImageInfo(height ?: other.height, width ?: other.width, mimetype ?: other.mimetype, size ?: other.size)
