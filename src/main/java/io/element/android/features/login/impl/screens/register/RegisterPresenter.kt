/*
 * Drives the registration screen. It follows the chosen account provider, loads that homeserver's
 * details whenever its URL changes, keeps the form in Compose state and runs a registration on
 * Submit. submit checks the server details first and refuses servers that prefer OAuth login. It
 * then calls the registration service and hands a created account to onRegistered before
 * publishing the result. All state lives in values remembered by present, so it resets when the
 * composition leaves.
 */
package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import coil3.ComponentRegistry
import dev.zacsweers.metro.Provider
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.error.ChangeServerError
import io.element.android.features.login.impl.registration.HomeserverDetails
import io.element.android.features.login.impl.registration.RegistrationResult
import io.element.android.features.login.impl.registration.RegistrationService
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegisterPresenter(
    private val accountProviderDataSource: AccountProviderDataSource,
    private val registrationService: RegistrationService,
    /** Gets the new account and its homeserver's URL once the homeserver created it (the session is set up from there). */
    private val onRegistered: suspend (String, RegistrationResult) -> Unit = { _, _ -> },
) : Presenter<RegisterState> {
    @Composable
    override fun present(): RegisterState {
        val accountProvider by accountProviderDataSource.flow.collectAsState()
        val homeserverDetails: MutableState<AsyncData<HomeserverDetails>> = remember { mutableStateOf(AsyncData.Uninitialized) }
        var formState by remember { mutableStateOf(RegisterFormState.Default) }
        val registerAction: MutableState<AsyncData<RegistrationResult>> = remember { mutableStateOf(AsyncData.Uninitialized) }
        val coroutineScope = rememberCoroutineScope()

        // The effect is keyed on the URL, so a new provider cancels the running load and starts
        // another.
        LaunchedEffect(accountProvider.url) {
            loadHomeserverDetails(accountProvider.url, homeserverDetails)
        }

        fun handleEvent(event: RegisterEvents) {
            when (event) {
                is RegisterEvents.UsernameChanged -> formState = formState.copy(username = event.username)
                is RegisterEvents.PasswordChanged -> formState = formState.copy(password = event.password)
                is RegisterEvents.TokenChanged -> formState = formState.copy(registrationToken = event.token)
                // Setting the action back to Uninitialized drops a shown error or result.
                RegisterEvents.ClearError -> registerAction.value = AsyncData.Uninitialized
                // Passes the form as it is at this moment, so later edits do not change the
                // running registration.
                RegisterEvents.Submit -> coroutineScope.submit(accountProvider.url, formState, homeserverDetails, registerAction)
            }
        }

        return RegisterState(
            accountProvider = accountProvider,
            homeserverDetails = homeserverDetails.value,
            formState = formState,
            registerAction = registerAction.value,
            eventSink = ::handleEvent,
        )
    }

    private suspend fun loadHomeserverDetails(url: String, state: MutableState<AsyncData<HomeserverDetails>>) {
        state.value = AsyncData.Loading
        // The service catches failures into its Result, so nothing throws here; the Result is
        // folded into Success or Failure.
        state.value = registrationService.homeserverDetails(url).fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
    }

    private fun CoroutineScope.submit(
        url: String,
        formState: RegisterFormState,
        homeserverDetails: MutableState<AsyncData<HomeserverDetails>>,
        registerAction: MutableState<AsyncData<RegistrationResult>>,
    ) = launch {
        // A further Submit does nothing while a registration is already loading.
        if (registerAction.value is AsyncData.Loading) return@launch
        registerAction.value = AsyncData.Loading
        // Server details that failed to load are loaded again first; a server that still does not answer is not supported.
        if (homeserverDetails.value is AsyncData.Failure) {
            loadHomeserverDetails(url, homeserverDetails)
            // Anything but Success after the retry is reported as an unsupported server.
            if (homeserverDetails.value !is AsyncData.Success) {
                registerAction.value = AsyncData.Failure(ChangeServerError.UnsupportedServer)
                return@launch
            }
        }
        // Details that are still loading or uninitialized pass this check; only a loaded server
        // that prefers OAuth login is turned away.
        if ((homeserverDetails.value as? AsyncData.Success)?.data?.supportsOAuthLogin == true) {
            registerAction.value = AsyncData.Failure(ChangeServerError.UnsupportedServer)
            return@launch
        }
        // onRegistered runs before the state turns Success, so the session is imported before the
        // screen sees the result.
        registerAction.value = registrationService.register(url, formState.username, formState.password, formState.registrationToken)
            .onSuccess { onRegistered(url, it) }
            .fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
    }

    interface Factory {
        /**
         * The graph's presenter factory: its delegate holds the account providers (keyers), the registration service (mappers)
         * and the authentication service (interceptors), which signs the new account in.
         */
        class Impl {
            @JvmField
            var delegateFactory: ComponentRegistry.Builder? = null

            fun create(): RegisterPresenter {
                // create requires delegateFactory to be set first; otherwise the non-null
                // assertion throws.
                val delegate = delegateFactory!!
                // The authentication service is resolved once per created presenter and is used by
                // its callback.
                val authenticationService = (delegate.interceptors as Provider<*>).invoke() as RustMatrixAuthenticationService
                // The callback passes an empty device ID when the server sent none, and passes the
                // access token as received, which may be null.
                return RegisterPresenter(
                    (delegate.keyers as Provider<*>).invoke() as AccountProviderDataSource,
                    (delegate.mappers as Provider<*>).invoke() as RegistrationService,
                ) { url, account -> authenticationService.importCreatedSession(url, account.userId, account.deviceId.orEmpty(), account.accessToken) }
            }
        }
    }
}
