// Stand-in for the emoji picker presenter, which only merged factories build or pass on here.
package io.element.android.libraries.emoji.impl.picker

import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis

class DefaultEmojiPickerPresenter(val getRecentEmojis: GetRecentEmojis) {
    interface Factory {
        class Impl : Factory {
            fun `create$1`(getRecentEmojis: GetRecentEmojis): DefaultEmojiPickerPresenter = DefaultEmojiPickerPresenter(getRecentEmojis)
        }
    }
}
