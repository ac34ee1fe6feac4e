/*
 * Renders a Compose registration screen from a RegisterState and reports every user action back
 * through its eventSink. RegisterView works out a loading flag from the homeserver details and the
 * register action. It builds a scaffold holding a header, the form, a continue button and, on
 * failure, an error dialog. RegisterForm mirrors the username, password and token in local text
 * field state and strips line breaks from each edit before forwarding it as an event. Submitting
 * clears focus and then sends Submit, and dismissing the error dialog sends ClearError.
 */
package io.element.android.features.login.impl.screens.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import element.android.x.freiheit.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.login.impl.error.ChangeServerError
import io.element.android.features.login.impl.registration.RegistrationException
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.atomic.molecules.ButtonColumnMolecule
import io.element.android.libraries.designsystem.atomic.molecules.IconTitleSubtitleMolecule
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import io.element.android.libraries.designsystem.components.form.textFieldState
import io.element.android.libraries.designsystem.modifiers.bringIntoViewOnImeVisible
import io.element.android.libraries.designsystem.modifiers.onTabOrEnterKeyFocusNext
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.TextField

@Composable
fun RegisterView(state: RegisterState, onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // The system back gesture goes to the same callback as the top bar, so both ways out behave
    // alike.
    BackHandler { onBackClick() }
    // True while server details are still unfetched or being fetched; it only serves as a key for
    // the remembered derived state below.
    val isHomeserverLoading = state.homeserverDetails is AsyncData.Loading ||
        state.homeserverDetails is AsyncData.Uninitialized
    // The remember keys rebuild the derived state whenever registerAction or the homeserver
    // loading flag changes, so isLoading follows a newly passed state object; it is also true
    // while the registration request itself runs.
    val isLoading by remember(state.registerAction, isHomeserverLoading) {
        derivedStateOf {
            state.registerAction is AsyncData.Loading ||
                state.homeserverDetails is AsyncData.Loading ||
                state.homeserverDetails is AsyncData.Uninitialized
        }
    }
    val focusManager = LocalFocusManager.current

    // Shared by the continue button and the token field's Done action, so both paths clear focus
    // before sending Submit; force = true clears it even if the focused field would otherwise keep
    // it.
    fun submit() {
        focusManager.clearFocus(force = true)
        state.eventSink(RegisterEvents.Submit)
    }

    // imePadding comes before the scaffold padding, and consumeWindowInsets marks that padding as
    // used so inset-aware modifiers further in do not add it a second time; the 20dp side padding
    // sits inside the scroll so it scrolls with the content.
    Scaffold(
        modifier = modifier,
        topBar = { RegisterTopBar(onBackClick = onBackClick) },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(padding)
                    .consumeWindowInsets(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is formatted with the account provider's title, so it names the server
                // being registered on.
                IconTitleSubtitleMolecule(
                    title = stringResource(R.string.screen_register_title, state.accountProvider.title),
                    subtitle = stringResource(R.string.screen_register_subtitle),
                    iconStyle = BigIcon.Style.Default(ImageVector.vectorResource(id = R.drawable.ic_compound_user_profile_solid)),
                    modifier = Modifier.padding(top = 20.dp, start = 16.dp, end = 16.dp)
                )
                Spacer(modifier = Modifier.height(40.dp))
                RegisterForm(
                    state = state,
                    isLoading = isLoading,
                    onSubmitClick = ::submit
                )
                Spacer(modifier = Modifier.height(24.dp))
                Spacer(modifier = Modifier.weight(1f))

                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp)
                ) {
                    ButtonColumnMolecule {
                        // Copying the property into a local lets the compiler smart cast it to
                        // Success below and read data.supportsOAuthLogin.
                        val homeserverDetails = state.homeserverDetails
                        // Submitting needs loaded server details without OAuth, no running request and filled credentials
                        val submitEnabled = homeserverDetails !is AsyncData.Loading &&
                            homeserverDetails !is AsyncData.Uninitialized &&
                            !(homeserverDetails is AsyncData.Success && homeserverDetails.data.supportsOAuthLogin) &&
                            state.registerAction is AsyncData.Uninitialized &&
                            (homeserverDetails is AsyncData.Failure ||
                                state.formState.username.isNotEmpty() && state.formState.password.isNotEmpty())
                        // During a request submitEnabled is false because registerAction is not
                        // Uninitialized, so OR-ing isLoading keeps the button enabled to show its
                        // progress. Example: details Failure with empty fields gives true at each
                        // step, so Continue stays available; details Success with OAuth support
                        // gives false.
                        Button(
                            text = stringResource(R.string.action_continue),
                            onClick = ::submit,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = submitEnabled || isLoading,
                            showProgress = isLoading
                        )
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                }

                // The safe cast yields null for every state other than Failure, so the dialog
                // appears only after a failed request and goes away once ClearError resets the
                // action.
                val registerActionFailure = (state.registerAction as? AsyncData.Failure)?.error
                if (registerActionFailure != null) {
                    RegisterErrorDialog(
                        error = registerActionFailure,
                        onDismiss = { state.eventSink(RegisterEvents.ClearError) }
                    )
                }
            }
        }
    )
}

@Composable
private fun RegisterForm(
    state: RegisterState,
    isLoading: Boolean,
    onSubmitClick: () -> Unit,
) {
    // Each field is seeded from the presenter's form state; typing updates the local value at
    // once, and the same value goes out as an event.
    val usernameState = textFieldState(state.formState.username)
    val passwordState = textFieldState(state.formState.password)
    val tokenState = textFieldState(state.formState.registrationToken)
    val focusManager = LocalFocusManager.current
    val eventSink = state.eventSink

    Column {
        TextField(
            value = usernameState.value,
            onValueChange = {
                val sanitized = it.sanitize()
                usernameState.value = sanitized
                eventSink(RegisterEvents.UsernameChanged(sanitized))
            },
            label = stringResource(R.string.common_username),
            placeholder = stringResource(R.string.common_username),
            trailingIcon = if (usernameState.value.isNotEmpty()) {
                {
                    // The clear control is only composed while the field has text; it empties the
                    // local value and sends an empty UsernameChanged so the presenter stays in
                    // step.
                    Box(
                        modifier = Modifier.clickable(
                            onClickLabel = stringResource(R.string.action_clear),
                            role = Role.Button,
                            onClick = {
                                usernameState.value = ""
                                eventSink(RegisterEvents.UsernameChanged(""))
                            }
                        )
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_close),
                            contentDescription = stringResource(R.string.action_clear),
                            tint = ElementTheme.colors.iconSecondary,
                        )
                    }
                }
            } else {
                // With no text there is no trailing icon at all.
                null
            },
            singleLine = true,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewOnImeVisible()
                .onTabOrEnterKeyFocusNext(focusManager),
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Visibility lives only in this composable, not in RegisterState; while the register
        // action is Loading, each recomposition forces it back to hidden, and it stays hidden
        // afterwards until toggled again.
        var passwordVisible by remember { mutableStateOf(false) }
        if (state.registerAction is AsyncData.Loading ) {
            passwordVisible = false
        }
        // The password is masked by PasswordVisualTransformation unless the toggle has switched it
        // to plain text.
        TextField(
            value = passwordState.value,
            onValueChange = {
                val sanitized = it.sanitize()
                passwordState.value = sanitized
                eventSink(RegisterEvents.PasswordChanged(sanitized))
            },
            placeholder = stringResource(R.string.common_password),
            trailingIcon = {
                PasswordVisibilityToggle(
                    passwordVisible = passwordVisible,
                    onToggleClick = { passwordVisible = !passwordVisible }
                )
            },
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            singleLine = true,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewOnImeVisible()
                .onTabOrEnterKeyFocusNext(focusManager),
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The token field ends the IME chain with Done instead of Next, and its action calls
        // onSubmitClick, which is RegisterView's submit.
        TextField(
            value = tokenState.value,
            onValueChange = {
                val sanitized = it.sanitize()
                tokenState.value = sanitized
                eventSink(RegisterEvents.TokenChanged(sanitized))
            },
            label = stringResource(R.string.screen_register_token_label),
            placeholder = stringResource(R.string.screen_register_token_placeholder),
            trailingIcon = if (tokenState.value.isNotEmpty()) {
                {
                    Box(
                        modifier = Modifier.clickable(
                            onClickLabel = stringResource(R.string.action_clear),
                            role = Role.Button,
                            onClick = {
                                tokenState.value = ""
                                eventSink(RegisterEvents.TokenChanged(""))
                            }
                        )
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_close),
                            contentDescription = stringResource(R.string.action_clear),
                            tint = ElementTheme.colors.iconSecondary,
                        )
                    }
                }
            } else {
                // As with the username, the clear icon is dropped while the token is empty.
                null
            },
            singleLine = true,
            enabled = !isLoading,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSubmitClick() }),
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewOnImeVisible()
                .onTabOrEnterKeyFocusNext(focusManager),
        )
    }
}

/**
 * Removes every carriage return and line feed and keeps all other characters in order, so pasted
 * multi-line text fits the single-line fields; for example "al\r\nice" becomes "alice". It is
 * applied to the username, the password and the token alike.
 */
private fun String.sanitize(): String {
    val result = StringBuilder()
    for (char in this) {
        if (char != '\n' && char != '\r') {
            result.append(char)
        }
    }
    return result.toString()
}

@Composable
private fun RegisterErrorDialog(
    error: Throwable,
    onDismiss: () -> Unit
) {
    // ChangeServerError.UnsupportedServer is matched by equality and the RegistrationException
    // cases by type; the first matching branch wins, and any other throwable falls back to the
    // generic unknown-error text.
    val message = when (error) {
        ChangeServerError.UnsupportedServer -> stringResource(R.string.screen_login_error_unsupported_authentication)
        is RegistrationException.UsernameTaken -> stringResource(R.string.screen_register_error_username_taken)
        is RegistrationException.InvalidUsername -> stringResource(R.string.screen_register_error_username_invalid)
        is RegistrationException.InvalidToken -> stringResource(R.string.screen_register_error_token_invalid)
        is RegistrationException.Forbidden -> stringResource(R.string.screen_register_error_forbidden)
        is RegistrationException.RateLimited -> stringResource(R.string.screen_register_error_rate_limited)
        is RegistrationException.RegistrationDisabled -> stringResource(R.string.screen_register_error_registration_disabled)
        else -> stringResource(R.string.error_unknown)
    }
    // The message and onDismiss are passed by position, and only the title is named.
    ErrorDialog(
        message,
        onDismiss,
        title = stringResource(R.string.dialog_title_error),
    )
}
