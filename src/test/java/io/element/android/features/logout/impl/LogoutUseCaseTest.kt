/*
 * Registers accounts on a local homeserver through the register screen and then checks
 * LogoutUseCase. logoutAll revokes each token on the server, shuts the client down, empties the
 * session store and leaves the app not logged in. A single logout that hits an SDK error throws
 * and keeps the session, and when told to ignore the error it removes the session. The graph, the
 * session store and the use case are taken from the app graph once per test instance.
 */
package io.element.android.features.logout.impl

import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.login.impl.accountprovider.AccountProvider
import io.element.android.features.login.impl.screens.register.RegisterEvents
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.features.login.impl.screens.register.RegisterState
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.LoggedInState
import io.element.android.tests.ScreenScene
import io.element.android.x.MainActivity
import io.element.android.x.MainApplication
import io.element.android.x.homeserver.LocalHomeserver
import kotlinx.coroutines.runBlocking
import org.matrix.rustcomponents.sdk.ClientException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutUseCaseTest {
    private val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
    private val sessions = graph.databaseSessionStoreProvider()
    private val logoutUseCase = graph.logoutUseCaseProvider() as LogoutUseCase

    /**
     * Registers [usernames] on [server] through the register screen that the not-logged-in screen's Create button opens
     * (the app graph's node factory), then runs [then] with the scene's running activity.
     */
    private fun register(server: LocalHomeserver, vararg usernames: String, then: ScreenScene.(MainActivity) -> Unit) {
        // The provider is named "localhost", matching the "@user:localhost" ids waited for below.
        graph.accountProviderDataSourceProvider().userSelection(AccountProvider(server.url, "localhost"))
        val node = (graph.nodeFactories().getValue(RegisterNode::class) as AssistedNodeFactory).create(BuildContext(), emptyList()) as RegisterNode
        lateinit var state: RegisterState
        ScreenScene { state = node.presenter.present() }.use { screen ->
            screen.renderUntil { state.homeserverDetails is AsyncData.Success }
            // Each name is registered in turn with the same password. The loop waits for each
            // stored session before starting the next.
            for (username in usernames) {
                state.eventSink(RegisterEvents.UsernameChanged(username))
                state.eventSink(RegisterEvents.PasswordChanged("secret"))
                // Submits only once the typed name has rendered.
                screen.renderUntil { state.formState.username == username }
                state.eventSink(RegisterEvents.Submit)
                // The predicate is not suspending, so it blocks to read the store.
                screen.renderUntil { runBlocking { sessions.getSession("@$username:localhost") } != null }
            }
            // Runs the test body inside the scene, so it can use renderUntil and the running
            // activity.
            screen.then(screen.activity as MainActivity)
        }
    }

    @Test
    fun `logoutAll signs every registered account out on its homeserver and the first screen comes back`() = LocalHomeserver().use { server ->
        register(server, "bob", "carol") { activity ->
            renderUntil { activity.loggedInFlow != null }
            val tokens = sessions.getAllSessions().map { it.accessToken }
            // The stored tokens and the tokens the server accepts are exactly the same set.
            assertEquals(tokens.toSet(), server.accessTokens.keys)
            // Fetched before the logout so its shutdown can be checked afterwards.
            val client = runBlocking { graph.matrixSessionCacheProvider().getClient(UserId(BOB)) } as RustMatrixClient

            runBlocking { logoutUseCase.logoutAll(ignoreSdkError = false) }

            // Both tokens are revoked: the homeserver refuses them from now on.
            assertEquals(emptyMap<String, String>(), server.accessTokens)
            assertTrue(client.isShuttingDown)
            assertEquals(emptyList<Any>(), sessions.getAllSessions())
            assertEquals(LoggedInState.NotLoggedIn, graph.loggedInState())
            // The activity drops its logged-in flow once everything is signed out.
            renderUntil { activity.loggedInFlow == null }
        }
    }

    @Test
    fun `an SDK error stops the logout unless it is to be ignored`() = LocalHomeserver().use { server ->
        register(server, "bob") {
            // Signed out from another device: the homeserver no longer knows this one's token.
            server.accessTokens.clear()

            // The server no longer knows this token, so the SDK call fails. Without ignoring the
            // error, the logout throws and the session stays.
            val error = runCatching { runBlocking { logoutUseCase.logout(BOB, ignoreSdkError = false) } }.exceptionOrNull()
            assertTrue(error.toString(), error is ClientException)
            assertNotNull(runBlocking { sessions.getSession(BOB) })

            // The same logout with the error ignored removes the session.
            runBlocking { logoutUseCase.logout(BOB, ignoreSdkError = true) }
            assertNull(runBlocking { sessions.getSession(BOB) })
        }
    }

    private companion object {
        const val BOB = "@bob:localhost"
    }
}
