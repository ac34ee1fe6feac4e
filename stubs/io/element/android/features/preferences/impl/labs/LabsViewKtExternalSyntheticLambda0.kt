// Stand-in for the labs screen's merged lambda, which only the share view's merged lambda constructs here (no first-commit line invokes it).
package io.element.android.features.preferences.impl.labs

class `LabsViewKt$$ExternalSyntheticLambda0`(@JvmField val classId: Int) {
    @JvmField
    var `f$0`: Any? = null
}
