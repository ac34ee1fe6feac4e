/*
 * Re-emits a space's rooms on schedule: each round sleeps until the earliest retry time still in
 * the future, sends the rooms filterLive keeps, and relaunches itself on them, replacing the
 * previous round's job.
 */
package io.element.android.libraries.matrix.api.spaces

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// Waits until the earliest pending retry time, emits the live rooms and schedules the next round.
private suspend fun Producer(
    clock: () -> Long,
    rooms: List<SpaceRoom>,
    callbackFlow: ProducerScope<List<SpaceRoom>>,
    retryJob: Ref.ObjectRef<Job?>,
) {
    val now = clock()
    val nextRetryAt = rooms.asSequence()
        .map { room -> room.retryAt }
        .filter { retryAt -> retryAt > now }
        .minOrNull()
    // With no future retry time, no round is scheduled and the chain stops.
    if (nextRetryAt == null) {
        return
    }
    delay(maxOf(nextRetryAt - now, 0L))
    val liveRooms = filterLive(rooms, clock)
    callbackFlow.send(liveRooms)
    retryJob.element?.cancel(null)
    retryJob.element = callbackFlow.launch { Producer(clock, liveRooms, callbackFlow, retryJob) }
}
