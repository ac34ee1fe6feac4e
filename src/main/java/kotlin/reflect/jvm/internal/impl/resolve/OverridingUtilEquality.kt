/*
 * Decides whether two declaration descriptors count as the same declaration when overrides are
 * compared, and supplies plain type-constructor equality to the type checker. areEquivalent
 * chooses a rule by descriptor kind. Classes compare by type constructor and type parameters by
 * container plus index. Callables compare by name, expect flag, container and a two-way
 * overridability check, and package fragments by fully qualified name. Anything else compares by
 * ==. areEquivalent and areTypeParametersEquivalent recurse into each other through containing
 * declarations, and singleSource lets two copies of one inherited member be matched by where they
 * come from.
 */
package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

internal object OverridingUtilEquality : KotlinTypeChecker.TypeConstructorEquality
{
    // Adds no extra axioms, so two distinct type constructors never compare as equal here.
    override fun equals(first: TypeConstructor, second: TypeConstructor): Boolean
    {
        return first == second
    }

    /**
     * Follows fake overrides of [descriptor] down to the single member each one overrides and
     * returns that member's source, or null when a fake override doesn't override exactly one member.
     */
    @JvmStatic
    fun singleSource(descriptor: CallableDescriptor): SourceElement?
    {
        var current = descriptor
        // Example: a fake override of a fake override of a declared function ends on that declared
        // function and returns its source.
        while (current is CallableMemberDescriptor && current.kind == CallableMemberDescriptor.Kind.FAKE_OVERRIDE)
        {
            // singleOrNull yields null for zero or several overridden members, which ends the walk
            // with a null result.
            val unique = current.overriddenDescriptors.singleOrNull() as CallableMemberDescriptor? ?: return null
            current = unique
        }
        return current.source
    }

    fun areTypeParametersEquivalent(
        first: TypeParameterDescriptor, second: TypeParameterDescriptor?,
        inMediaRule: Boolean, areContainingEquivalent: Function2<DeclarationDescriptor?, DeclarationDescriptor?, Boolean?>,
    ): Boolean
    {
        // An identical pair returns before second is dereferenced.
        if (first == second) return true
        val firstContainer = first.containingDeclaration
        val secondContainer = second!!.containingDeclaration
        // Two different parameters of one container are different parameters, so a shared
        // container means not equivalent.
        if (firstContainer == secondContainer) return false
        // Parameters owned by callables are compared through the supplied callback, and others
        // through areEquivalent on their containers. Either way the positions must also match:
        // index 0 of two equivalent classes matches, but index 0 and index 1 do not.
        return (if ((firstContainer is CallableMemberDescriptor || secondContainer is CallableMemberDescriptor)) areContainingEquivalent(
            firstContainer,
            secondContainer
        )!! else areEquivalent(firstContainer, secondContainer, inMediaRule)) && first.index == second.index
    }

    fun areEquivalent(first: DeclarationDescriptor?, second: DeclarationDescriptor?, inMediaRule: Boolean): Boolean
    {
        if (first is ModuleAwareClassDescriptor && second is ModuleAwareClassDescriptor)
        {
            // Comparing type constructors lets two descriptor instances for one class still match.
            return first.typeConstructor == second.typeConstructor
        }

        if (first is TypeParameterDescriptor && second is TypeParameterDescriptor)
        {
            return areTypeParametersEquivalent(first, second, inMediaRule, DescriptorEquivalenceForOverridesAreTypeParametersEquivalent1.INSTANCE)
        }

        if (first is CallableDescriptor && second is CallableDescriptor)
        {
            if (first == second) return true
            // Cheap rejections run before the costly overridability check.
            if (first.name != second.name) return false
            if (first is MemberDescriptor && second is MemberDescriptor && first.isExpect != second.isExpect) return false
            // Two distinct members of the same container differ, unless inMediaRule is set and
            // singleSource finds the same source for both; only then does the check go on.
            if (first.containingDeclaration == second.containingDeclaration && (!inMediaRule || singleSource(first) != singleSource(second))) return false
            // Local callables are equivalent only when identical, which the first check already
            // covered.
            if (DescriptorUtils.isLocal(first) || DescriptorUtils.isLocal(second)) return false

            val firstContainer = first.containingDeclaration
            val secondContainer = second!!.containingDeclaration
            // Members nested in callables are rejected, and other containers must themselves be
            // equivalent, recursively.
            if (firstContainer is CallableMemberDescriptor || secondContainer is CallableMemberDescriptor) return false
            if (!areEquivalent(firstContainer, secondContainer, inMediaRule)) return false

            // The members are equivalent only when each one is overridable by the other
            val parser = OverridingEqualityAxiom()
            // The axiom object gets the flag and both descriptors before OverridingUtil is built
            // with it.
            parser.inMediaRule = inMediaRule
            parser.deviceMediaType = first
            parser.source = second
            val overridingUtil = OverridingUtil.create(KotlinTypeRefiner.Default.INSTANCE, parser)
            // Any result other than OVERRIDABLE, in either direction, gives false.
            return overridingUtil.isOverridableBy(first, second, null, true).result == OverridingUtil.OverrideCompatibilityInfo.Result.OVERRIDABLE && overridingUtil.isOverridableBy(
                second,
                first,
                null,
                true
            ).result == OverridingUtil.OverrideCompatibilityInfo.Result.OVERRIDABLE
        }

        if (first is PackageFragmentDescriptor && second is PackageFragmentDescriptor)
        {
            // Distinct fragment objects for one package match by fqName; these casts throw
            // ClassCastException for any other fragment implementation.
            return (first as PackageFragmentDescriptorImpl).fqName == (second as PackageFragmentDescriptorImpl).fqName
        }
        // Any other kind, or a mixed pair of kinds, falls back to equals.
        return first == second
    }
}
