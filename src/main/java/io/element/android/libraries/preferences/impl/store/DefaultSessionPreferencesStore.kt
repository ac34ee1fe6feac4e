package io.element.android.libraries.preferences.impl.store

import android.content.Context
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.CoroutineScope

/** The preferences of one session (the preferences helper builds the full store; the picker only holds it). */
class DefaultSessionPreferencesStore(
    context: Context,
    userId: UserId,
    scope: CoroutineScope,
)
