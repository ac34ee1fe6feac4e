// Stand-in for the migration store, which only merged factories build or pass on here.
package io.element.android.features.migration.impl

class DefaultMigrationStore
