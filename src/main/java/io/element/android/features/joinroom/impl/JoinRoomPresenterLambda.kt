package io.element.android.features.joinroom.impl

import io.element.android.features.home.impl.search.RoomListSearchDataSource
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * R8's merged suspend lambda of the join-room presenter; [classId] 1 (the only one a line builds) hands [query] to
 * [roomListSearchDataSource].
 */
class JoinRoomPresenterLambda(
    private val query: String,
    private val roomListSearchDataSource: RoomListSearchDataSource,
    @Suppress("unused") private val completion: Continuation<*>?,
    @Suppress("unused") private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        roomListSearchDataSource.setSearchQuery(query)
    }
}
