/*
 * Each instance is a no-argument factory whose result is chosen by classId. Results are Compose
 * state holders with fixed initial values, kotlinx.serialization serializers for hash-based
 * collections, a text display constant, a plain false, or Unit. Every call builds a new state
 * holder or serializer, so callers that need one shared instance must hold on to the first result.
 * Ids outside 0–23 and the listed Unit ids all return Unit.
 */
package io.element.android.features.messages.impl

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import io.element.android.features.login.impl.registration.UiaFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class MessagesPresenterLambda7(val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return mutableStateOf(false)
            }
            1 -> {
                // serializer<T>() uses the reified type, so the element type (UiaFlow here, then
                // String, then String keys with JsonElement values) decides the serializer
                // returned.
                return serializer<HashSet<UiaFlow>>()
            }
            2 -> {
                return serializer<HashSet<String>>()
            }
            3 -> {
                return serializer<HashMap<String, JsonElement>>()
            }
            4 -> {
                return mutableStateOf(null)
            }
            5 -> {
                return kotlin.Unit
            }
            6 -> {
                return mutableStateOf(false)
            }
            7 -> {
                // The state starts at RegisterFormState.Default.
                return mutableStateOf(io.element.android.features.login.impl.screens.register.RegisterFormState.Default)
            }
            8 -> {
                return kotlin.Unit
            }
            9 -> {
                return io.element.android.wysiwyg.display.TextDisplay.Pill
            }
            10 -> {
                return kotlin.Unit
            }
            11 -> {
                return kotlin.Unit
            }
            12 -> {
                return kotlin.Unit
            }
            13 -> {
                return kotlin.Unit
            }
            14 -> {
                return kotlin.Unit
            }
            15 -> {
                return kotlin.Unit
            }
            16 -> {
                return kotlin.Unit
            }
            17 -> {
                return kotlin.Unit
            }
            18 -> {
                return kotlin.Unit
            }
            19 -> {
                return mutableStateOf(false)
            }
            20 -> {
                // The int state starts at -1, and mutableIntStateOf stores the value without
                // boxing.
                return mutableIntStateOf(-1)
            }
            21 -> {
                return mutableStateOf("")
            }
            22 -> {
                return mutableStateOf(false)
            }
            23 -> {
                // Unlike the other false results, this is a plain Boolean and not an observable
                // state.
                return false
            }
        }
        // Ids without a case, such as 24 or any negative value, fall through to here.
        return kotlin.Unit
    }

}
