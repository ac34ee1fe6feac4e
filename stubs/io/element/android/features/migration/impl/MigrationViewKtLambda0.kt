// Stand-in for the merged state lambda that presents the space, security-and-privacy and authorised-spaces screens (their presenters are not in the build).
package io.element.android.features.migration.impl

class `MigrationViewKt$$ExternalSyntheticLambda0`(@JvmField val classId: Int) : () -> Any? {
    @JvmField
    var `f$0`: Any? = null

    override fun invoke(): Any? = Unit
}
