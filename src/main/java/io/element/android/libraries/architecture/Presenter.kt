package io.element.android.libraries.architecture

import androidx.compose.runtime.Composable

/** Turns events and data into the state a screen shows. */
interface Presenter<State> {
    @Composable
    fun present(): State
}
