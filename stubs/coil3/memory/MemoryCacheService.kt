// Stand-in for coil's MemoryCacheService as R8 left it: a merge host whose classId picks the app binding it holds.
package coil3.memory

class MemoryCacheService(@JvmField val classId: Int) {
    @JvmField var imageLoader: Any? = null
}
