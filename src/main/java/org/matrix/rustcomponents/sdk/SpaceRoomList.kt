/*
 * Wraps a native space room list reached through a handle and forwards each method to a generated
 * native function. A call counter starts at 1 for the reference held since construction. Each call
 * raises the counter while it runs, and destroy drops the construction reference once. Whichever
 * of them brings the counter to 0 runs the cleaner's free action. Synchronous methods go through
 * rustCall and lift the result, while suspend methods pass a native future to uniffiRustCallAsync
 * along with its poll, complete and free functions.
 */
package org.matrix.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import uniffi.matrix_sdk_ui.FfiConverterTypeSpaceRoomListPaginationState
import uniffi.matrix_sdk_ui.SpaceRoomListPaginationState

@Suppress("LocalVariableName")
class SpaceRoomList(handle: Long) : Disposable, AutoCloseable {
    /**
     * Makes destroy act only once, so repeated destroy or close calls never drop the construction
     * reference twice.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * A value of 0 means the free has run, and callWithHandle then refuses every call.
     */
    private val callCounter = AtomicLong(1)
    private val handle: Long
    private val cleanable: UniffiCleaner.Cleanable

    init {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Releases the native object once nothing references it any more.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle != 0L) {
                rustCall { status ->
                    UniffiLib.uniffi_matrix_sdk_ffi_fn_free_spaceroomlist(handle, status)
                }
            }
        }
    }

    // The first decrement drops the reference taken at construction time.
    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // A running call keeps the counter above 0 here. For example, with one call in
            // progress the counter is 2, destroy leaves 1, and that call's finally block frees the
            // object.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // close and destroy share the once-only guard, so the list can be closed with use.
        this.destroy()
    }

    // Keeps the object alive for the duration of the call and hands a cloned handle to the block.
    private inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // The compare-and-set retries if another thread changed the counter between the read and
        // the update, so no call can start once the counter has reached 0.
        do {
            val count = this.callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("SpaceRoomList object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("SpaceRoomList call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(count, count + 1L))
        try {
            // The block gets a clone from uniffiCloneHandle, which is itself a native call, and
            // never the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This runs even when the block throws, so a failed call still gives back its count.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return rustCall() { status ->
    UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_spaceroomlist(handle,status)
}
    }

    /**
     * callWithHandle holds the counter only while the native future is being created, not while it
     * is awaited. Errors are mapped through ClientException.ErrorHandler.
     */
    suspend fun paginate() {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_paginate(handle,
                )
            },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
            { Unit },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Works like paginate, but the status is handled by UniffiNullRustCallStatusErrorHandler.
     */
    suspend fun reset() {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_reset(handle,
                )
            },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
            { Unit },
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    
    /**
     * A synchronous read: the native result is lifted into a SpaceRoomListPaginationState.
     */
    fun `paginationState`(): SpaceRoomListPaginationState {
            return FfiConverterTypeSpaceRoomListPaginationState.lift(
    callWithHandle {
    rustCall() { _status ->
    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_pagination_state(it,  _status)
}
}
    )
    }
    
    /**
     * The optional converter lifts the result, so this returns null when the native side returns
     * no space.
     */
    fun `space`(): SpaceRoom? {
            return FfiConverterOptionalTypeSpaceRoom.lift(
    callWithHandle {
    rustCall() { _status ->
    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_space(it,  _status)
}
}
    )
    }
    
    /**
     * The listener is lowered for the native side, and the value returned is wrapped in a
     * TaskHandle.
     */
    fun `subscribeToPaginationStateUpdates`(`listener`: SpaceRoomListPaginationStateListener): TaskHandle {
            return TaskHandle(
    callWithHandle {
    rustCall() { _status ->
    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_pagination_state_updates(it, 
        FfiConverterTypeSpaceRoomListPaginationStateListener.lower(`listener`),  _status)
}
}
    )
    }
    
    /**
     * The future completes with a u64, which the lift function wraps in a TaskHandle.
     */
    suspend fun `subscribeToRoomUpdate`(`listener`: SpaceRoomListEntriesListener): TaskHandle {
            return uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_room_update(
        it,FfiConverterTypeSpaceRoomListEntriesListener.lower(`listener`),
    )
},
    { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, continuation) },
    { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
    { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
    // lift function
    { handle -> TaskHandle(handle) },
    
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
)
    }
    
    /**
     * Works like subscribeToPaginationStateUpdates, with a space listener.
     */
    fun `subscribeToSpaceUpdates`(`listener`: SpaceRoomListSpaceListener): TaskHandle {
            return TaskHandle(
    callWithHandle {
    rustCall() { _status ->
    UniffiLib.uniffi_matrix_sdk_ffi_fn_method_spaceroomlist_subscribe_to_space_updates(it, 
        FfiConverterTypeSpaceRoomListSpaceListener.lower(`listener`),  _status)
}
}
    )
    }

}
