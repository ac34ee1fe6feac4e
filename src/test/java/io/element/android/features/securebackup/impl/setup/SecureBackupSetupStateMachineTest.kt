/*
 * Builds SecureBackupSetupNode through the session graph's node factories and drives its
 * presenter's state machine directly: each event is dispatched, then state.value is read back. The
 * first machine walks the create, created and saved path, and checks that events which don't apply
 * leave the state unchanged. A second, fresh machine goes into Error and back to Initial.
 */
package io.element.android.features.securebackup.impl.setup

import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine.Event
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine.State
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.x.MainApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecureBackupSetupStateMachineTest {
    @Test
    fun `the recovery-key setup moves through its states on its events, ignoring the others`() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as MainApplication).get()
        graph.databaseSessionStoreProvider().addSession(SessionData("@me:example.org", "me", true))
        // getValue throws when no factory is registered for the node class.
        val setups = graph.sessionGraph(UserId("@me:example.org")).nodeFactories().getValue(SecureBackupSetupNode::class) as AssistedNodeFactory
        // The state machine of a setup screen that the session graph's node factory builds.
        fun stateMachine() = (setups.create(BuildContext(), listOf(SecureBackupSetupNode.Inputs(false))) as SecureBackupSetupNode).presenter.stateMachine

        val machine = stateMachine()
        // The state is read as soon as dispatch returns, which relies on the transition having
        // been applied by then.
        suspend fun after(event: Event): State = machine.dispatch(event).let { machine.state.value }

        // Saving before any key exists leaves the machine in Initial.
        assertEquals(State.Initial, after(Event.UserSavedKey))
        assertEquals(State.CreatingKey, after(Event.UserCreatesKey))
        assertEquals(State.KeyCreated("key"), after(Event.SdkHasCreatedKey("key")))
        assertEquals(State.KeyCreatedAndSaved("key"), after(Event.UserSavedKey))
        // A second create request after the key is saved is ignored.
        assertEquals(State.KeyCreatedAndSaved("key"), after(Event.UserCreatesKey))

        val error = IllegalStateException("sdk")
        val failing = stateMachine()
        failing.dispatch(Event.UserCreatesKey)
        // SdkError while creating gives Error carrying the same throwable, and ClearError returns
        // the machine to Initial.
        failing.dispatch(Event.SdkError(error))
        assertEquals(State.Error(error), failing.state.value)
        failing.dispatch(Event.ClearError)
        assertEquals(State.Initial, failing.state.value)
    }
}
