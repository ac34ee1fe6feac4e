package io.element.android.features.securebackup.impl.setup

import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine.Event
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupStateMachine.State
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureBackupSetupStateMachineTest {
    @Test
    fun `the recovery-key setup moves through its states on its events, ignoring the others`() = runBlocking {
        val machine = SecureBackupSetupStateMachine()
        suspend fun after(event: Event): State = machine.dispatch(event).let { machine.state.value }

        assertEquals(State.Initial, after(Event.UserSavedKey))
        assertEquals(State.CreatingKey, after(Event.UserCreatesKey))
        assertEquals(State.KeyCreated("key"), after(Event.SdkHasCreatedKey("key")))
        assertEquals(State.KeyCreatedAndSaved("key"), after(Event.UserSavedKey))
        assertEquals(State.KeyCreatedAndSaved("key"), after(Event.UserCreatesKey))

        val error = IllegalStateException("sdk")
        val failing = SecureBackupSetupStateMachine()
        failing.dispatch(Event.UserCreatesKey)
        failing.dispatch(Event.SdkError(error))
        assertEquals(State.Error(error), failing.state.value)
        failing.dispatch(Event.ClearError)
        assertEquals(State.Initial, failing.state.value)
    }
}
