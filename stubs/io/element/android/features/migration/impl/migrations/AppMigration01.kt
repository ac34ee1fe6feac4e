// Stand-in for app migration 01, which only merged factories build or pass on here.
package io.element.android.features.migration.impl.migrations

import dev.zacsweers.metro.internal.Factory

class AppMigration01 : AppMigration {
    override val order: Int = 1

    /** Merged factory: [classId] picks the binding that [invoke] builds; no first-commit line constructs one. */
    class MetroFactory(@JvmField val classId: Int) : Factory<Any> {
        override fun invoke(): Any = error("no binding $classId")
    }
}
