// Stand-in for the room details screen's list items (members, media gallery, pinned messages, polls, knock requests, BadgeList) and its roles item title, which here only recomposition lambdas call: compose nothing.
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNUSED_PARAMETER")
fun PinnedMessagesItem(count: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun KnockRequestsItem(count: Int?, onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun BadgeList(items: ImmutableList<*>, modifier: Modifier, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun MembersItem(memberCount: Long, hasMemberVerificationViolations: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun MediaGalleryItem(onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun PollsItem(onClick: () -> Unit, composer: Composer, changed: Int) {
}

/** The roles and permissions item's title. */
val `_lambda$_1050853327`: (Composer, Int) -> Unit = { _, _ -> }
