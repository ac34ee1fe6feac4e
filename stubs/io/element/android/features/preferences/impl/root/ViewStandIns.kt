// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package io.element.android.features.preferences.impl.root

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0

class PreferencesRootState

fun Footer(columnScope: ColumnScope, versionName: String, onClick: Function0<Unit>, composer: Composer, changed: Int) = Unit

fun MultiAccountSection(columnScope: ColumnScope, state: PreferencesRootState, onAddAnotherAccount: Function0<Unit>, composer: Composer, changed: Int) = Unit
