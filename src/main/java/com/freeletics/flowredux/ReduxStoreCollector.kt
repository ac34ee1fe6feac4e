@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR", "OPT_IN_USAGE", "UNCHECKED_CAST")

/*
 * Runs one of many unrelated flow-collecting behaviours, chosen by the classId given at
 * construction. Each behaviour reads its inputs from the four untyped fields scope, currentState,
 * mutex and sideEffects, so whoever creates the collector must fill them with the types that
 * branch casts them to before the first emit; a wrong type fails with ClassCastException only at
 * emit time. The behaviours are a state reducer that swaps side effects around each new state,
 * press/hover/focus tracking, text input sessions, calendar paging, room node lookup, permission
 * mapping, pager publishing, merging flows under a semaphore, and a latest-wins transform.
 */
package com.freeletics.flowredux

import androidx.compose.foundation.DefaultDebugIndication.DefaultDebugIndicationInstance
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.style.InteractionSet
import androidx.compose.foundation.style.MutableStyleState
import androidx.compose.foundation.style.StyleStateKey
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.startInputSession
import androidx.compose.material3.internal.CalendarModelImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextInputService
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.node.ParentNode
import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.NoStateChange
import com.freeletics.flowredux.dsl.UnsafeMutateState
import com.freeletics.flowredux.sideeffects.ManagedSideEffect
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.room.RoomFlowNode
import io.element.android.features.messages.impl.stickers.NativeStickerCatalog
import io.element.android.features.messages.impl.stickers.NativeStickerRepository.BrowserCatalog
import io.element.android.features.messages.impl.stickers.NativeStickerRepository.RoomSnapshot
import io.element.android.features.messages.impl.stickers.NativeStickerRepository.SourceRoom
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions
import io.element.android.libraries.mediaviewer.impl.viewer.publishPagerList
import java.time.LocalDate
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

/**
 * classId values 0 to 9 select fixed branches of emit, and any other value runs the
 * cancel-and-restart transform.
 */
public class ReduxStoreCollector(
    private val classId: Int,
) : FlowCollector<Any?> {
    /**
     * These fields have no fixed meaning: each branch casts them to its own role, so scope is a
     * ProducerScope for classId 0 but ImeOptions for classId 3.
     */
    var scope: Any? = null
    var currentState: Any? = null
    var mutex: Any? = null
    var sideEffects: Any? = null

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> emitChangedState(value as ChangedState)
            1 -> {
                val interaction = value as Interaction
                // The counters live in IntRefs, so counts persist across emits and can be shared
                // with whoever supplied them; focus, hover and press come from sideEffects, mutex
                // and currentState in that order.
                val focusCount = sideEffects as Ref.IntRef
                val hoverCount = mutex as Ref.IntRef
                val pressCount = currentState as Ref.IntRef
                when (interaction) {
                    is PressInteraction.Press -> {
                        pressCount.element++
                    }

                    is PressInteraction.Release -> {
                        // Release and Cancel both end a press, so a Press followed by a Cancel
                        // brings the count back to zero.
                        pressCount.element--
                    }

                    is PressInteraction.Cancel -> {
                        pressCount.element--
                    }

                    is HoverInteraction.Enter -> {
                        hoverCount.element++
                    }

                    is HoverInteraction.Exit -> {
                        hoverCount.element--
                    }

                    is FocusInteraction.Focus -> {
                        focusCount.element++
                    }

                    is FocusInteraction.Unfocus -> {
                        focusCount.element--
                    }
                    else -> Unit
                }
                // A flag is on while at least one matching interaction is outstanding: two presses
                // and then one release leave pressCount at 1, so isPressed stays true.
                val isPressed = pressCount.element > 0
                val isHovered = hoverCount.element > 0
                val isFocused = focusCount.element > 0
                val indicationInstance = scope as DefaultDebugIndicationInstance
                // A redraw is requested once, and only when some flag actually changed, so
                // repeated identical states cause no draw invalidation.
                var needsDrawInvalidation = false
                if (indicationInstance.isPressed != isPressed) {
                    indicationInstance.isPressed = isPressed
                    needsDrawInvalidation = true
                }
                if (indicationInstance.isHovered != isHovered) {
                    indicationInstance.isHovered = isHovered
                    needsDrawInvalidation = true
                }
                if (indicationInstance.isFocused != isFocused) {
                    indicationInstance.isFocused = isFocused
                    needsDrawInvalidation = true
                }
                if (needsDrawInvalidation) {
                    indicationInstance.invalidateDraw()
                }
            }
            2 -> emitInteraction(value as Interaction)
            3 -> {
                val isFocused = value as Boolean
                val selectionManager = sideEffects as TextFieldSelectionManager
                val state = currentState as LegacyTextFieldState
                // The session starts only when the emitted focus is true and the state also
                // reports focus; every other combination ends the session.
                if (isFocused && state.hasFocus) {
                    startInputSession(mutex as TextInputService, state, selectionManager.value, scope as ImeOptions, selectionManager.offsetMapping)
                } else {
                    endInputSession(state)
                }
            }
            4 -> {
                val state = currentState as LazyListState
                // The list index counts months from the first year of the range. Index 14 gives
                // yearOffset 1 and month 3, so with a range starting at 2000 the page is March
                // 2001.
                val yearOffset = state.firstVisibleItemIndex / 12
                val positionInYear = (state.firstVisibleItemIndex % 12) + 1
                val onPageLoaded = mutex as (Long) -> Unit
                val calendarModel = sideEffects as CalendarModelImpl
                val firstMonth = LocalDate.of(
                    (scope as IntRange).first + yearOffset,
                    positionInYear,
                    1,
                )
                // The callback receives the start of that month in UTC milliseconds, as computed
                // by the calendar model.
                onPageLoaded(calendarModel.getMonth(firstMonth).startUtcTimeMillis)
            }
            5 -> {
                val existingRoomNodes = value as Map<NavKey<LoggedInFlowNode.NavTarget>, Any?>
                // Targets are scanned from the last key backwards, so when several match, the most
                // recently added room target wins; a match needs both the same room id or alias
                // and the same initial element.
                val existingRoomNavTarget = existingRoomNodes.mapTo(ArrayList(existingRoomNodes.size)) { it.key.navTarget }.asReversed().firstOrNull { target ->
                    target is LoggedInFlowNode.NavTarget.Room &&
                        target.roomIdOrAlias == sideEffects &&
                        target.initialElement == scope
                }
                // The child node is used only if it is a RoomFlowNode; any other node type yields
                // null.
                val existingRoomFlowNode = existingRoomNavTarget?.let { roomNavTarget ->
                    (mutex as ParentNode<*>).childNode(roomNavTarget) as? RoomFlowNode
                }
                val continuation = currentState as CancellableContinuation<RoomFlowNode?>
                // The isCompleted guard stops later emits of the node map from resuming the
                // continuation twice; a map with no matching node leaves it suspended.
                if (existingRoomFlowNode != null && !continuation.isCompleted) {
                    continuation.resume(existingRoomFlowNode)
                }
            }
            6 -> emitRoomSnapshot(value as RoomSnapshot)
            7 -> {
                val collector = currentState as FlowCollector<Any?>
                val room = mutex as JoinedRustRoom
                val transform = scope as (RustRoomPermissions) -> Any?
                // On failure the default value is emitted; on success the permissions are closed after mapping.
                val mapped = room.roomPermissions().fold(
                    onSuccess = { permissions -> (permissions as RustRoomPermissions).use { transform(it) } },
                    onFailure = { sideEffects },
                )
                // The mapped permissions, or the default value, go downstream in the caller's
                // coroutine.
                collector.emit(mapped)
            }
            8 -> {
                val items = sideEffects as MutableState<ImmutableList<*>>
                val publishedItems = scope as MutableState<ImmutableList<*>>
                // The test is reference inequality, not equals: publishing happens whenever items
                // holds a different list object than the published one, even if both have equal
                // contents.
                if (items.value !== publishedItems.value) {
                    publishPagerList(
                        items.value,
                        currentState as MutableState<*>,
                        mutex as DefaultPagerState,
                    )
                }
            }
            9 -> emitFlow(value as Flow<Any?>)
            else -> {
                // Latest wins: each value cancels the previous transform job and waits for it
                // before launching a new one, so at most one transform runs at a time.
                val ref = currentState as Ref.ObjectRef<Job?>
                when {
                    ref.element != null -> {
                        ref.element!!.cancel(ChildCancelledException())
                        // join waits for the cancelled transform to finish, so its emissions
                        // cannot interleave with those of the new one.
                        ref.element!!.join()
                        // UNDISPATCHED runs the new transform on the current thread up to its
                        // first suspension, before emit returns.
                        ref.element = (mutex as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                            (sideEffects as suspend FlowCollector<Any?>.(Any?) -> Unit)(scope as FlowCollector<Any?>, value)
                        }
                    }
                    else -> {
                        ref.element = (mutex as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                            (sideEffects as suspend FlowCollector<Any?>.(Any?) -> Unit)(scope as FlowCollector<Any?>, value)
                        }
                    }
                }
            }
        }
    }

    private suspend fun emitChangedState(value: ChangedState) {
        val ref = currentState as Ref.ObjectRef<Any?>
        val localCurrentState = ref.element
        // NoStateChange keeps the current state object, and UnsafeMutateState applies its reducer
        // to it; any other ChangedState throws.
        val newState = when (value) {
            is NoStateChange -> localCurrentState
            is UnsafeMutateState -> (value).reducer(localCurrentState)
            else -> throw NoWhenBranchMatchedException()
        }
        // The comparison is by identity: if the reducer returns the same object, nothing is sent
        // and side effects stay untouched, while a new but equal object is still published.
        if (ref.element === newState) return
        ref.element = newState
        val mutex = mutex as Mutex
        val sideEffects = sideEffects as List<ManagedSideEffect>
        val stateStore = scope as ProducerScope<Any?>
        // The lock makes cancel, send and start one step relative to other holders of the same
        // mutex, so side effects never see states out of order.
        mutex.lock()
        try {
            // Side effects that no longer fit the new state are cancelled before it is sent;
            // fitting ones are started after the send, reading ref.element, which now holds
            // newState.
            sideEffects.forEach { sideEffect -> sideEffect.cancelIfNeeded(newState) }
            // send suspends while the producer channel is full, and the lock stays held during
            // that wait.
            stateStore.send(newState)
            sideEffects.forEach { sideEffect -> sideEffect.startIfNeeded(ref.element) }
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun emitRoomSnapshot(value: RoomSnapshot) {
        val mutex = mutex as Mutex
        val stateStore = scope as ProducerScope<NativeStickerCatalog>
        val browserCatalog = currentState as BrowserCatalog
        val sourceRoom = sideEffects as SourceRoom
        mutex.lock()
        try {
            // Each snapshot is merged into the browser catalog for the source room, and the result
            // is sent under the mutex, so concurrent updates reach the channel one at a time.
            stateStore.send(browserCatalog.update(sourceRoom, value))
        } finally {
            mutex.unlock()
        }
    }

    private fun emitInteraction(value: Interaction) {
        val activeFocusInteractions = scope as InteractionSet<Interaction>
        val activeHoverInteractions = sideEffects as InteractionSet<Interaction>
        val activePressInteractions = currentState as InteractionSet<Interaction>
        val state = mutex as MutableStyleState
        // Predefined state flags: 1 = pressed, 2 = hovered, 4 = focused.
        when (value) {
            is PressInteraction.Press -> {
                activePressInteractions.add(value)
                state.isPressed = true
            }
            is PressInteraction.Release -> {
                activePressInteractions.remove(value.press)
                // Release removes its matching Press; the flag stays on while setOrValue is
                // non-null, that is, while another press is still active.
                state.isPressed = activePressInteractions.setOrValue != null
            }
            is PressInteraction.Cancel -> {
                activePressInteractions.remove(value.press)
                state.isPressed = activePressInteractions.setOrValue != null
            }
            is HoverInteraction.Enter -> {
                activeHoverInteractions.add(value)
                state.isHovered = true
            }
            is HoverInteraction.Exit -> {
                activeHoverInteractions.remove(value.enter)
                state.isHovered = activeHoverInteractions.setOrValue != null
            }
            is FocusInteraction.Focus -> {
                activeFocusInteractions.add(value)
                state.isFocused = true
            }
            is FocusInteraction.Unfocus -> {
                activeFocusInteractions.remove(value.focus)
                state.isFocused = activeFocusInteractions.setOrValue != null
            }
            else -> {
                // Custom state keys are visited, but none of them reacts to the interaction.
                state.customStates.entries.forEach { (key, _) ->
                    key as StyleStateKey
                }
            }
        }
    }

    private suspend fun emitFlow(flow: Flow<Any?>) {
        val semaphore = mutex as Semaphore
        val childJob = currentState as Job?
        if (childJob != null && !childJob.isActive) {
            throw childJob.getCancellationException()
        }
        // acquire suspends once as many flows are being collected as the semaphore has permits,
        // which bounds how many run at the same time.
        semaphore.acquire()
        (scope as ProducerScope<Any?>).launch {
            try {
                // Each inner flow is collected in its own coroutine, launched in the producer
                // scope, into the shared sending collector.
                flow.collect(sideEffects as SendingCollector<Any?>)
            } finally {
                // The permit is released in finally, so a failing or cancelled flow still frees
                // its slot.
                semaphore.release()
            }
        }
    }
}
