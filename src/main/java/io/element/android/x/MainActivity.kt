/*
 * Sets the activity's composable content. The app graph's logged-in state flow is collected into a
 * RootNavState, and a children lambda uses that state to choose between the session's logged-in
 * flow and the not-logged-in flow. The root view lambda gets a root state, an empty callback, the
 * base Modifier and those children, and is then invoked with the current composer. Each logged-in
 * flow is built per session id, blocking until that session's graph exists. The loggedInFlow
 * property holds the flow being shown and is cleared while no session is logged in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.x

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import element.android.x.freiheit.R
import io.element.android.appnav.loggedin.LoggedInFlow
import io.element.android.appnav.root.RootNavState
import io.element.android.appnav.root.RootState
import io.element.android.appnav.root.RootViewKtExternalSyntheticLambda0
import io.element.android.features.login.impl.screens.register.RegisterNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.LoggedInState
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.runBlocking

/** Shows the root flow: the root view, holding the flow that the root navigation state selects as the session store changes. */
class MainActivity : ComponentActivity() {
    /** The logged-in flow of the stored session, if there is one. */
    var loggedInFlow: LoggedInFlow? = null
        /**
         * Only this class writes it: loggedInFlow sets it and the not-logged-in branch clears it.
         */
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the application is not a MainApplication; get()
        // always returns the one lazily created graph.
        val appGraph = (application as MainApplication).get()
        val appName = getString(R.string.app_name)
        setContent {
            // This is not remembered, so each recomposition of this scope builds a new
            // RootNavState with the latest collected value; a new emission of the flow triggers
            // that recomposition.
            val navState = RootNavState().apply { loggedInState = appGraph.loggedInStateFlow.collectAsState().value }
            val children = composableLambdaInstance(0, true, @Composable {
                // remember keyed by the session id keeps the same flow across recompositions and
                // builds a new one only when the session id changes.
                when (val loggedInState = navState.loggedInState) {
                    is LoggedInState.LoggedIn -> remember(loggedInState.sessionId) { loggedInFlow(appGraph, UserId(loggedInState.sessionId)) }.View()
                    else -> {
                        loggedInFlow = null
                        NotLoggedInFlow(appGraph, appName)
                    }
                }
            })
            RootViewKtExternalSyntheticLambda0(0).apply {
                first = RootState()
                second = {}
                third = Modifier
                fourth = children
            }.invoke(currentComposer as GapComposer, 0)
        }
    }

    private fun loggedInFlow(appGraph: AppGraph.Impl, sessionId: UserId): LoggedInFlow {
        // runBlocking holds the calling thread, here the composition, until the session graph is
        // returned.
        val sessionGraph = runBlocking { appGraph.sessionGraph(sessionId) }
        return LoggedInFlow(sessionGraph.sendQueuesProvider(), sessionGraph.matrixClientInstance.sessionCoroutineScope).also { loggedInFlow = it }
    }
}

/** The not-logged-in flow: its first screen, or the registration screen that the login graph's node factory builds. */
@Composable
private fun NotLoggedInFlow(appGraph: AppGraph.Impl, appName: String) {
    var registerNode by remember { mutableStateOf<RegisterNode?>(null) }
    // Copied to a local so it can be smart-cast, which a delegated var cannot be.
    val node = registerNode
    if (node != null) node.View() else NotLoggedInScreen(appName) {
        // getValue throws NoSuchElementException when no factory is bound for RegisterNode.
        val factory = appGraph.nodeFactories().getValue(RegisterNode::class) as AssistedNodeFactory
        // The node's only plugin is a callback that sets registerNode back to null, which shows
        // the first screen again.
        registerNode = factory.create(BuildContext(), listOf(RegisterNode.Callback { registerNode = null })) as RegisterNode
    }
}

/** The first screen of the not-logged-in flow. */
@Composable
private fun NotLoggedInScreen(appName: String, onCreateAccountClick: () -> Unit) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(appName, style = MaterialTheme.typography.headlineMedium)
        Button(text = stringResource(R.string.action_create), onClick = onCreateAccountClick)
    }
}
