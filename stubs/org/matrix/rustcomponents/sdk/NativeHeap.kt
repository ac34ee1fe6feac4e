// Stands in for the native (Rust) side's memory and object handles, shared by the stand-in UniffiLib objects.
package org.matrix.rustcomponents.sdk

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object NativeHeap {
    private val buffers = ConcurrentHashMap<Long, Memory>()
    private val objects = ConcurrentHashMap<Long, NativeObject>()
    private val nextHandle = AtomicLong(0x1000)

    /** An object owned by the native side; each handle handed out holds one reference. */
    class NativeObject(val kind: String, var state: Any?) {
        val refs = AtomicLong(1)
    }

    /** Buffers allocated and not yet freed. */
    val liveBuffers: Int get() = buffers.size

    fun alloc(size: Long): Memory {
        require(size >= 0) { "negative buffer size" }
        val memory = Memory(maxOf(size, 1L))
        memory.clear()
        buffers[Pointer.nativeValue(memory)] = memory
        return memory
    }

    fun free(data: Pointer?) {
        if (data == null) return
        val memory = buffers.remove(Pointer.nativeValue(data)) ?: error("free of a buffer that is not allocated")
        memory.close()
    }

    fun create(kind: String, state: Any?): Long {
        val handle = nextHandle.addAndGet(8)
        objects[handle] = NativeObject(kind, state)
        return handle
    }

    fun isLive(handle: Long): Boolean = objects.containsKey(handle)

    /** Objects of [kind] not yet freed. */
    fun live(kind: String): Int = objects.values.count { it.kind == kind }

    /** The state of a live object, read without taking over a reference. */
    fun state(handle: Long, kind: String): Any? = lookup(handle, kind).state

    fun refs(handle: Long): Long = objects[handle]?.refs?.get() ?: 0

    /** A clone hands out the same handle with one more reference. */
    fun clone(handle: Long, kind: String): Long {
        lookup(handle, kind).refs.incrementAndGet()
        return handle
    }

    /** A method call takes over the reference of the handle it was given, and drops it on return. */
    fun <T> call(handle: Long, kind: String, body: (NativeObject) -> T): T {
        val obj = lookup(handle, kind)
        try {
            return body(obj)
        } finally {
            release(handle)
        }
    }

    fun release(handle: Long) {
        val obj = objects[handle] ?: error("use of a freed handle $handle")
        if (obj.refs.decrementAndGet() == 0L) objects.remove(handle)
    }

    private fun lookup(handle: Long, kind: String): NativeObject {
        val obj = objects[handle] ?: error("use of a freed handle $handle")
        check(obj.kind == kind) { "handle $handle is a ${obj.kind}, not a $kind" }
        return obj
    }
}
