/*
 * Compares kotlin-reflect descriptors through OverridingUtilEquality and OverridingUtilLambda,
 * using the small Holder and Sub classes as inputs. The first test checks equivalence of classes,
 * type parameters and functions, and finds the source of a fake override. The second checks that
 * one OverridingUtilLambda branch reports an inheritance conflict through a strategy, while
 * another passes a list item to the stored lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.reflect.jvm.internal.impl.resolve

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Holder has two distinct type parameters, an open f and a final g; these give the matching and
 * non-matching pairs.
 */
open class Holder<A, B> {
    open fun f(a: A): A = a
    fun g(b: B): B = b
}

/**
 * Sub overrides f and inherits g unchanged, so Sub's g is a fake override.
 */
class Sub : Holder<String, Int>() {
    override fun f(a: String) = a
}

class OverridingUtilEqualityTest {
    /**
     * The cast reaches KClassImpl's descriptor and fails for any other KClass implementation.
     */
    private fun classOf(k: KClass<*>) = (k as KClassImpl<*>).descriptor
    /**
     * single() throws unless the member scope has exactly one function with that name.
     */
    private fun function(k: KClass<*>, name: String) = classOf(k).unsubstitutedMemberScope
        .getContributedFunctions(Name.identifier(name), NoLookupLocation.FROM_TEST).single()

    @Test
    fun descriptorsMatchByIdentityTypeConstructorAndIndex() {
        val holder = classOf(Holder::class)
        // Two descriptor lookups for the same class compare equivalent; Holder and Sub do not.
        assertTrue(OverridingUtilEquality.areEquivalent(holder, classOf(Holder::class), false))
        assertFalse(OverridingUtilEquality.areEquivalent(holder, classOf(Sub::class), false))

        val (a, b) = holder.declaredTypeParameters
        val never = DescriptorEquivalenceForOverridesAreTypeParametersEquivalent1.INSTANCE
        // With the same callback, a parameter matches itself, while A and B differ because they
        // are separate parameters.
        assertTrue(OverridingUtilEquality.areTypeParametersEquivalent(a, a, false, never))
        assertFalse(OverridingUtilEquality.areTypeParametersEquivalent(a, b, false, never))

        val f = function(Holder::class, "f")
        val g = function(Holder::class, "g")
        assertTrue(OverridingUtilEquality.areEquivalent(f, f, false))
        assertFalse(OverridingUtilEquality.areEquivalent(f, g, false))
        // An override in another class is not the same member.
        assertFalse(OverridingUtilEquality.areEquivalent(function(Sub::class, "f"), f, false))

        // Sub's inherited g is a fake override; its source is that of the one member it overrides.
        val inherited = function(Sub::class, "g")
        // The inherited g is reported as FAKE_OVERRIDE, not as a declaration of Sub.
        assertEquals(CallableMemberDescriptor.Kind.FAKE_OVERRIDE, inherited.kind)
        assertNotNull(OverridingUtilEquality.singleSource(inherited))
        // The fake override's source is the original source of Holder's g.
        assertEquals(g.original.source, OverridingUtilEquality.singleSource(inherited))
    }

    @Test
    fun lambdaReportsInheritanceConflictsAndReadsListItems() {
        val conflicts = mutableListOf<Pair<CallableMemberDescriptor, CallableMemberDescriptor>>()
        // The strategy ignores fake overrides and override conflicts and records inheritance
        // conflicts only.
        val strategy = object : OverridingStrategy() {
            override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) = Unit
            override fun overrideConflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) = Unit
            override fun inheritanceConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor) {
                conflicts += first to second
            }
        }
        val f = function(Holder::class, "f")
        val g = function(Holder::class, "g")
        // With index 0, f set as overrider and g as the argument, the strategy receives the pair
        // (f, g).
        OverridingUtilLambda(0).apply { this.strategy = strategy; overrider = f }.invoke(g)
        assertEquals(listOf(f to g), conflicts)

        // The list-item branches hand the item at the given index to the captured lambda.
        val key = OverridingUtilLambda(1).apply { this.strategy = { item: Any? -> "key-$item" }; overrider = listOf("a", "b") }
        // With index 1, invoke(1) takes "b" from the list and passes it to the lambda, which gives
        // "key-b".
        assertEquals("key-b", key.invoke(1))
    }
}
