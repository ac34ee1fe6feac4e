package io.element.android.libraries.androidutils.diff

/**
 * Keeps a [DiffCache] in step with the list it caches items for: it is told of each change a diff of the list yields.
 */
interface DiffCacheInvalidator {
    fun onChanged(position: Int, count: Int, cache: DiffCache)

    fun onInserted(position: Int, count: Int, cache: DiffCache)

    fun onMoved(fromPosition: Int, toPosition: Int, cache: DiffCache)

    fun onRemoved(position: Int, count: Int, cache: DiffCache)
}

/** Items built for the positions of a list; a null slot is built again when next read. */
class DiffCache(
    @JvmField val delegate: MutableList<Any?>,
)

/** Clears changed slots, adds empty slots for inserted items, drops removed ones and moves moved ones. */
class DefaultDiffCacheInvalidator : DiffCacheInvalidator {
    override fun onChanged(position: Int, count: Int, cache: DiffCache) {
        for (index in position until position + count) {
            cache.delegate[index] = null
        }
    }

    override fun onInserted(position: Int, count: Int, cache: DiffCache) {
        cache.delegate.addAll(position, List(count) { null })
    }

    override fun onMoved(fromPosition: Int, toPosition: Int, cache: DiffCache) {
        cache.delegate.add(toPosition, cache.delegate.removeAt(fromPosition))
    }

    override fun onRemoved(position: Int, count: Int, cache: DiffCache) {
        cache.delegate.subList(position, position + count).clear()
    }
}
