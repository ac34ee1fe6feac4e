package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fendetor.appyx.core.node.Node

/** The registration screen: its presenter's state shown by [RegisterView]. */
class RegisterNode(
    private val presenter: RegisterPresenter,
    private val onBackClick: () -> Unit,
) : Node() {
    @Composable
    fun View(modifier: Modifier = Modifier) {
        val state = presenter.present()
        RegisterView(state = state, onBackClick = onBackClick, modifier = modifier)
    }
}
