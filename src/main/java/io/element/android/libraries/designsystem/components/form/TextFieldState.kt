package io.element.android.libraries.designsystem.components.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** A field's own copy of a value, reset whenever the given value changes. */
@Composable
fun textFieldState(stateValue: String): MutableState<String> = remember(stateValue) { mutableStateOf(stateValue) }
