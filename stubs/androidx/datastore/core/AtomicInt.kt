// Stand-in for DataStore's AtomicInt as R8 left it: a merge host whose classId picks the app binding it holds.
package androidx.datastore.core

class AtomicInt(@JvmField val classId: Int) {
    @JvmField var delegate: Any? = null
}
