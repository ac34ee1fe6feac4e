// Stand-in for the add-recent-emoji use case, which only merged factories build or pass on here.
package io.element.android.libraries.emoji.impl.recentemojis

class DefaultAddRecentEmoji {
    @JvmField var sessionPreferencesStore: Any? = null
}
