package kotlin.reflect.jvm.internal.impl.resolve

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

/**
 * Containing-callable check for type parameters compared outside an override check: callables
 * never count as equivalent containers.
 */
class DescriptorEquivalenceForOverridesAreTypeParametersEquivalent1 : Function2<DeclarationDescriptor?, DeclarationDescriptor?, Boolean?> {
    override fun invoke(first: DeclarationDescriptor?, second: DeclarationDescriptor?): Boolean = false

    companion object {
        @JvmField
        val INSTANCE = DescriptorEquivalenceForOverridesAreTypeParametersEquivalent1()
    }
}
