package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker

/**
 * Equality axiom for comparing deviceMediaType with source: beyond ==, a type parameter of the one
 * matches the type parameter at the same index of the other.
 */
class OverridingEqualityAxiom : KotlinTypeChecker.TypeConstructorEquality {
    var inMediaRule: Boolean = false
    var deviceMediaType: CallableDescriptor? = null
    var source: CallableDescriptor? = null

    override fun equals(first: TypeConstructor, second: TypeConstructor): Boolean {
        if (first == second) return true
        val firstParameter = first.declarationDescriptor as? TypeParameterDescriptor ?: return false
        val secondParameter = second.declarationDescriptor as? TypeParameterDescriptor ?: return false
        return OverridingUtilEquality.areTypeParametersEquivalent(firstParameter, secondParameter, inMediaRule) { a, b ->
            a == deviceMediaType && b == source
        }
    }
}
