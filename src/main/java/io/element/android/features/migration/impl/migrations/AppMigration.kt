package io.element.android.features.migration.impl.migrations

/** One migration step; [order] says when it runs among the others. */
interface AppMigration {
    val order: Int
}
