/*
 * Drives the registration screen against a local homeserver rendered in a ScreenScene. presenter()
 * selects the server as the account provider and then builds a RegisterPresenter from app-graph
 * parts, while the first test takes its node from the login graph's node factory. submitFails
 * fills the whole form, waits for it to render, submits, and checks the failure's type. The cases
 * are a bad username, a taken username, a wrong token, rate limiting and an OAuth-only server, and
 * the first test ends with a successful registration whose session lands in the session store.
 */
package io.element.android.features.login.impl.screens.register

import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.registration.RegistrationException
import io.element.android.features.login.impl.registration.RegistrationService
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.AsyncData
import io.element.android.tests.ScreenScene
import io.element.android.x.MainApplication
import io.element.android.x.homeserver.LocalHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterPresenterTest {
    /**
     * Fetched again on each read.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Built from the app graph's members, the homeserver chosen as the user would. */
    private fun presenter(server: LocalHomeserver): RegisterPresenter {
        val graph = app.get()
        val accountProviders = graph.accountProviderDataSourceProvider()
        accountProviders.userSelection(AccountProvider(server.url, "example.org"))
        return RegisterPresenter(
            accountProviders,
            RegistrationService(graph.providesNoHttpLoggingOkHttpClientProvider(), graph.defaultJsonProvider()),
        )
    }

    /**
     * E is reified for the type check. state is a lambda because the scene reassigns the state on
     * every recomposition, so each call has to read the latest value.
     */
    private inline fun <reified E> ScreenScene.submitFails(crossinline state: () -> RegisterState, username: String, token: String) {
        // Turns the previous Failure back into Uninitialized. The wait below needs that before a
        // new Submit.
        state().eventSink(RegisterEvents.ClearError)
        state().eventSink(RegisterEvents.UsernameChanged(username))
        state().eventSink(RegisterEvents.PasswordChanged("secret"))
        state().eventSink(RegisterEvents.TokenChanged(token))
        // Submitting only once the form and the cleared action have rendered keeps the Submit from
        // acting on a stale state.
        renderUntil { state().formState == RegisterFormState(username, "secret", token) && state().registerAction is AsyncData.Uninitialized }
        state().eventSink(RegisterEvents.Submit)
        renderUntil { state().registerAction is AsyncData.Failure }
        // If the type check fails, the message shows the error actually received.
        assertTrue((state().registerAction as AsyncData.Failure).error.toString(), (state().registerAction as AsyncData.Failure).error is E)
    }

    @Test
    fun `register - fields show, errors as the server says, a valid form signs the new account in`() = LocalHomeserver(registrationTokens = setOf("good")).use { server ->
        server.users["@alice:localhost"] = "x"
        lateinit var state: RegisterState
        // The screen as the program opens it: the node that the login graph's node factory builds.
        val node = (app.get().create().nodeFactories().getValue(RegisterNode::class) as AssistedNodeFactory).create(BuildContext(), emptyList()) as RegisterNode
        app.get().accountProviderDataSourceProvider().userSelection(AccountProvider(server.url, "example.org"))
        ScreenScene {
            state = node.presenter.present()
            RegisterView(state, {})
        }.use { screen ->
            screen.screenshot("register") { node.View() }
            // Submitting needs the homeserver details to have loaded.
            screen.renderUntil { state.homeserverDetails is AsyncData.Success }
            // "Bad Name" fails as an invalid username, "alice" as taken, and "bob" with "wrong" as
            // an invalid token.
            screen.submitFails<RegistrationException.InvalidUsername>({ state }, "Bad Name", "good")
            screen.submitFails<RegistrationException.UsernameTaken>({ state }, "alice", "good")
            screen.submitFails<RegistrationException.InvalidToken>({ state }, "bob", "wrong")
            screen.screenshot("register-error") { RegisterView(state, {}) }
            state.eventSink(RegisterEvents.ClearError)
            state.eventSink(RegisterEvents.TokenChanged("good"))
            // Waits for the cleared action and the new token together before submitting.
            screen.renderUntil { state.registerAction is AsyncData.Uninitialized && state.formState.registrationToken == "good" }
            state.eventSink(RegisterEvents.Submit)
            screen.renderUntil { state.registerAction is AsyncData.Success }
            assertTrue("@bob:localhost" in server.users)
            // The authentication service stored the new account's session with what its client needs.
            val session = app.get().databaseSessionStoreProvider().getSession("@bob:localhost")!!
            // The device id and homeserver URL come from the local server's answer.
            assertEquals(listOf("DEVICE", server.url), listOf(session.deviceId, session.homeserverUrl))
            assertNotNull(session.accessToken)
        }
    }

    @Test
    fun `register - rate limiting, and a server that only signs in through OAuth`() {
        // The server allows one registration per window. Carol's attempt, though refused as taken,
        // counts against it, so Dave's attempt is rate limited.
        LocalHomeserver(registrationsPerWindow = 1).use { server ->
            lateinit var state: RegisterState
            val presenter = presenter(server)
            ScreenScene { state = presenter.present() }.use { screen ->
                screen.renderUntil { state.homeserverDetails is AsyncData.Success }
                // Carol is added after the details have loaded, so the attempt below meets a taken
                // name.
                server.users["@carol:localhost"] = "x"
                screen.submitFails<RegistrationException.UsernameTaken>({ state }, "carol", "")
                screen.submitFails<RegistrationException.RateLimited>({ state }, "dave", "")
            }
        }
        LocalHomeserver(oauthOnly = true).use { server ->
            lateinit var state: RegisterState
            val presenter = presenter(server)
            ScreenScene { state = presenter.present() }.use { screen ->
                screen.renderUntil { state.homeserverDetails is AsyncData.Success }
                // The server's details report OAuth login.
                assertTrue((state.homeserverDetails as AsyncData.Success).data.supportsOAuthLogin)
                // On this server a password registration fails with ChangeServerError.
                screen.submitFails<io.element.android.features.login.impl.error.ChangeServerError>({ state }, "erin", "")
            }
        }
    }
}
