/*
 * Stacks buttons vertically in a Column and passes the caller's modifier through unchanged.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A column of buttons, 16 dp apart. */
@Composable
fun ButtonColumnMolecule(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // spacedBy puts the 16 dp only between children, not above the first one or below the last
    // one.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp), content = content)
}
