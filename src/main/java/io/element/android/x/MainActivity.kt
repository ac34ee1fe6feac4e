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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import element.android.x.freiheit.R
import io.element.android.appnav.loggedin.LoggedInFlow
import io.element.android.appnav.root.RootNavState
import io.element.android.appnav.root.RootState
import io.element.android.appnav.root.RootViewKtExternalSyntheticLambda0
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.sessionstorage.api.LoggedInState
import kotlinx.coroutines.runBlocking

/** Shows the root flow: the root view, holding the flow that the root navigation state selects. */
class MainActivity : ComponentActivity() {
    /** The logged-in flow of the stored session, if there is one. */
    var loggedInFlow: LoggedInFlow? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appGraph = (application as MainApplication).get()
        val navState = RootNavState().apply { loggedInState = appGraph.loggedInState() }
        val loggedInState = navState.loggedInState
        if (loggedInState is LoggedInState.LoggedIn) {
            val sessionGraph = runBlocking { appGraph.sessionGraph(UserId(loggedInState.sessionId)) }
            loggedInFlow = LoggedInFlow(sessionGraph.sendQueuesProvider(), sessionGraph.matrixClientInstance.sessionCoroutineScope)
        }
        val appName = getString(R.string.app_name)
        setContent {
            val children = composableLambdaInstance(0, true, @Composable {
                when (navState.loggedInState) {
                    is LoggedInState.LoggedIn -> loggedInFlow!!.View()
                    else -> NotLoggedInScreen(appName)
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
}

/** The first screen of the not-logged-in flow. */
@Composable
private fun NotLoggedInScreen(appName: String) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(appName, style = MaterialTheme.typography.headlineMedium)
    }
}
