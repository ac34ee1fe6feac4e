/*
 * Pairs a consumer count with a deferred room snapshot result.
 */
package io.element.android.features.messages.impl.stickers

import kotlinx.coroutines.Deferred

internal class Flight {
    var consumers: Int = 0
    lateinit var result: Deferred<NativeStickerRepository.RoomSnapshot>
}
