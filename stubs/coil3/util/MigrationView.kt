// Stand-in for the migration screen's view, which R8 moved into coil3.util (the migration feature is not in the build).
package coil3.util

import androidx.compose.runtime.Composable
import io.element.android.features.api.MigrationState

@Composable
fun MigrationView(state: MigrationState) {
}
