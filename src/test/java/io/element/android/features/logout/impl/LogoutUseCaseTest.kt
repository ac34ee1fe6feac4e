package io.element.android.features.logout.impl

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.LoggedInState
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogoutUseCaseTest {
    private val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
    private val sessions = graph.databaseSessionStoreProvider()
    private val logoutUseCase = graph.logoutUseCaseProvider() as LogoutUseCase

    private suspend fun signIn(userId: String) {
        sessions.addSession(SessionData(userId, userId.drop(1).substringBefore(':'), true))
        InMemoryHomeserver.signIn(userId)
    }

    @Test
    fun `logout signs the client out, closes it and removes the stored session`() = runBlocking {
        signIn(ALICE)
        signIn(BOB)
        val client = graph.matrixSessionCacheProvider().getClient(UserId(ALICE)) as RustMatrixClient

        logoutUseCase.logout(ALICE, ignoreSdkError = false)

        assertFalse(InMemoryHomeserver.isSignedIn(ALICE))
        assertTrue(client.isShuttingDown)
        assertNull(sessions.getSession(ALICE))
        assertTrue(InMemoryHomeserver.isSignedIn(BOB))
        assertNotNull(sessions.getSession(BOB))
    }

    @Test
    fun `logoutAll signs every session out and leaves no session rows, a session whose room keys are backed up too`() = runBlocking {
        signIn(ALICE)
        signIn(BOB)
        InMemoryHomeserver.enableKeyBackup(BOB)

        logoutUseCase.logoutAll(ignoreSdkError = false)

        assertFalse(InMemoryHomeserver.isSignedIn(ALICE))
        assertFalse(InMemoryHomeserver.isSignedIn(BOB))
        assertEquals(LoggedInState.NotLoggedIn, graph.loggedInState())
        // Nothing is left to sign out again.
        logoutUseCase.logoutAll(ignoreSdkError = false)
    }

    @Test
    fun `an SDK error stops the logout unless it is to be ignored`() = runBlocking {
        signIn(ALICE)
        // Signed out from another device: the homeserver no longer knows this one's token.
        InMemoryHomeserver.revoke(ALICE)

        val error = runCatching { logoutUseCase.logout(ALICE, ignoreSdkError = false) }.exceptionOrNull()
        assertTrue(error is ClientException)
        assertNotNull(sessions.getSession(ALICE))

        logoutUseCase.logout(ALICE, ignoreSdkError = true)
        assertNull(sessions.getSession(ALICE))
    }

    private companion object {
        const val ALICE = "@alice:example.org"
        const val BOB = "@bob:example.org"
    }
}
