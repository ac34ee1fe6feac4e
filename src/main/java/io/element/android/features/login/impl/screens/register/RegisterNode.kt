package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The registration screen: its presenter's state shown by [RegisterView]. */
class RegisterNode(
    val presenter: RegisterPresenter,
    private val onBackClick: () -> Unit,
) : Node() {
    /** The flow that opened the screen, told when the user goes back. */
    fun interface Callback : Plugin {
        fun onBackClick()
    }

    @Composable
    fun View(modifier: Modifier = Modifier) {
        val state = presenter.present()
        RegisterView(state = state, onBackClick = onBackClick, modifier = modifier)
    }
}
