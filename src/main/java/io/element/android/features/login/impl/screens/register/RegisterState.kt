/*
 * Holds the immutable snapshot the presenter gives the screen: the provider, the server details,
 * the form fields and the registration outcome, plus the sink for events.
 */
package io.element.android.features.login.impl.screens.register

import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.registration.HomeserverDetails
import io.element.android.features.login.impl.registration.RegistrationResult
import io.element.android.libraries.architecture.AsyncData

data class RegisterState(
    val accountProvider: AccountProvider,
    val homeserverDetails: AsyncData<HomeserverDetails>,
    val formState: RegisterFormState,
    val registerAction: AsyncData<RegistrationResult>,
    val eventSink: (RegisterEvents) -> Unit,
)

data class RegisterFormState(
    val username: String,
    val password: String,
    val registrationToken: String,
) {
    companion object {
        /**
         * The form starts with all three fields empty.
         */
        val Default = RegisterFormState("", "", "")
    }
}
