// Stand-in for the R8-merged app migration, which only the merged factory builds here.
package io.element.android.features.migration.impl.migrations

class AppMigration02(val classId: Int) {
    var sessionStore: Any? = null
    var sessionPreferenceStoreFactory: Any? = null
}
