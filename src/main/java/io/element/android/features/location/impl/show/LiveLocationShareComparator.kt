package io.element.android.features.location.impl.show

import io.element.android.libraries.matrix.api.room.RoomMember

/**
 * R8 merged comparator; [classId] 1 ranks room members against the typed text held in [currentUser]: members whose
 * display name starts with it come first, then those whose user id (without the `@`) does, then the other matches;
 * ties go by display name (or user id when there is none), ignoring case.
 */
class LiveLocationShareComparator(
    @JvmField val classId: Int,
) : Comparator<RoomMember> {
    @JvmField
    var currentUser: String = ""

    override fun compare(a: RoomMember, b: RoomMember): Int {
        val byRank = rank(a).compareTo(rank(b))
        if (byRank != 0) return byRank
        return String.CASE_INSENSITIVE_ORDER.compare(a.displayName ?: a.userId, b.displayName ?: b.userId)
    }

    private fun rank(member: RoomMember): Int = when {
        member.displayName?.startsWith(currentUser, ignoreCase = true) == true -> 0
        member.userId.removePrefix("@").startsWith(currentUser, ignoreCase = true) -> 1
        else -> 2
    }
}
