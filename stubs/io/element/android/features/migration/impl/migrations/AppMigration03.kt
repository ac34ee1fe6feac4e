// Stand-in for app migration 03 (R8-merged variants by classId), which only merged factories build or pass on here.
package io.element.android.features.migration.impl.migrations

class AppMigration03(@JvmField val classId: Int) : AppMigration {
    override val order: Int = 3
    @JvmField var migration01: Any? = null
}
