/*
 * Provides two small Compose pieces of the registration screen. One is a top bar with no title
 * whose only action is a back arrow; the other is an icon that switches password visibility.
 */
package io.element.android.features.login.impl.screens.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.libraries.designsystem.theme.components.Icon

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RegisterTopBar(onBackClick: () -> Unit) {
    // The back arrow is clickable through its padded box with the button role, so accessibility
    // services announce it as a button.
    TopAppBar(
        title = {},
        navigationIcon = {
            Box(Modifier.padding(12.dp).clickable(role = Role.Button, onClick = onBackClick)) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_compound_arrow_left),
                    contentDescription = stringResource(R.string.action_back),
                )
            }
        },
    )
}

@Composable
internal fun PasswordVisibilityToggle(passwordVisible: Boolean, onToggleClick: () -> Unit) {
    // The switch role tells accessibility services that the box toggles a state.
    Box(Modifier.clickable(role = Role.Switch, onClick = onToggleClick)) {
        // The icon and its description name the action a tap takes: hide when the password is
        // showing, show when it is hidden.
        Icon(
            imageVector = ImageVector.vectorResource(if (passwordVisible) R.drawable.ic_compound_visibility_off else R.drawable.ic_compound_visibility_on),
            contentDescription = stringResource(if (passwordVisible) R.string.a11y_hide_password else R.string.a11y_show_password),
        )
    }
}
