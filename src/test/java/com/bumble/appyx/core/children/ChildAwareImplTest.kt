/*
 * Attaches a ChildAwareImpl to a created ParentNode and records each child list it reports. The
 * test checks the reports as children are added, suspended and removed. It checks that a listener
 * added later gets the current children, and that nothing is reported after the parent is
 * destroyed.
 */
package com.bumble.appyx.core.children

import androidx.lifecycle.Lifecycle
import com.bumble.appyx.core.navigation.NavKey
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChildAwareImplTest {
    @Test
    fun reportsChildrenAsTheyAreAddedAndRemovedUntilDestroyed() {
        val parent = ParentNode<String>()
        parent.nodeLifecycle.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        val reported = ArrayList<List<Node>>()
        val childAware = ChildAwareImpl()
        // The callback is added before init, so it also receives the first report, made before any
        // child is set.
        childAware.callbacks.add(ChildAwareCallbackInfo { reported += it })
        childAware.init(parent)

        // Setting this state's value is what drives each report.
        val children = parent.childNodeCreationManager.painterBitmaps
        val a = Node()
        val b = Node()
        val keyA = NavKey("a")
        val keyB = NavKey("b")
        children.value = mapOf(keyA to ChildEntry.Initialized(keyA, a))
        // A suspended child has no node and is not reported.
        children.value = mapOf(keyA to ChildEntry.Initialized(keyA, a), keyB to ChildEntry.Suspended(keyB))
        children.value = mapOf(keyA to ChildEntry.Initialized(keyA, a), keyB to ChildEntry.Initialized(keyB, b))
        children.value = mapOf(keyB to ChildEntry.Initialized(keyB, b))
        // There are five reports for four assignments: the first report is an empty list, and the
        // suspended b leaves the third report the same as the second.
        assertEquals(listOf(emptyList(), listOf(a), listOf(a), listOf(a, b), listOf(b)), reported)

        val late = ArrayList<List<Node>>()
        // A late listener is called at once, and only once, with the current children, [b].
        childAware.notifyWhenRegistered { late += it }
        assertEquals(listOf(listOf(b)), late)

        // Once the parent is destroyed, changes are no longer reported.
        parent.nodeLifecycle.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        children.value = emptyMap()
        // The count stays at 5 because the destroyed parent no longer reports the emptied map.
        assertEquals(5, reported.size)
    }
}
