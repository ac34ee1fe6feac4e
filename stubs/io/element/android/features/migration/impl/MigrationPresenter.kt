// Stand-in for the migration presenter, which only merged factories build or pass on here.
package io.element.android.features.migration.impl

import io.element.android.features.migration.impl.migrations.AppMigration

class MigrationPresenter {
    @JvmField var migrationStore: DefaultMigrationStore? = null
    @JvmField var orderedMigrations: List<AppMigration> = emptyList()
    @JvmField var lastMigration: Int = 0
}
