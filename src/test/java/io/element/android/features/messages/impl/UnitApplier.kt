package io.element.android.features.messages.impl

import androidx.compose.runtime.AbstractApplier

/** Applies nothing: for compositions that run a presenter without a UI tree. */
internal class UnitApplier : AbstractApplier<Unit>(Unit) {
    override fun insertBottomUp(index: Int, instance: Unit) = Unit
    override fun insertTopDown(index: Int, instance: Unit) = Unit
    override fun move(from: Int, to: Int, count: Int) = Unit
    override fun remove(index: Int, count: Int) = Unit
    override fun onClear() = Unit
}
