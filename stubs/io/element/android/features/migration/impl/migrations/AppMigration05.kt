// Stand-in for app migration 05 (R8-merged variants by classId), which only merged factories build or pass on here.
package io.element.android.features.migration.impl.migrations

class AppMigration05(@JvmField val classId: Int) : AppMigration {
    override val order: Int = 5
    @JvmField var sessionStore: Any? = null
    @JvmField var baseDirectory: Any? = null
}
