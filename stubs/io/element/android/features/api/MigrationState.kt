// Stand-in for the migration screen's state (the migration feature is not in the build).
package io.element.android.features.api

interface MigrationState
