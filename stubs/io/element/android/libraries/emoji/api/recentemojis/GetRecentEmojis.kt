// Stand-in for the recent-emoji source, which only merged factories build or pass on here.
package io.element.android.libraries.emoji.api.recentemojis

interface GetRecentEmojis

object EmptyGetRecentEmojis : GetRecentEmojis
