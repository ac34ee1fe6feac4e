// Stand-in for the recent emojis source over the session preferences, built only by a merged factory here.
package io.element.android.libraries.emoji.impl.recentemojis

import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis

class DefaultGetRecentEmojis(
    sessionPreferencesStore: Any,
    sessionCoroutineScope: Any,
    dispatchers: Any,
) : GetRecentEmojis
