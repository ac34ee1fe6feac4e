// Stand-in for the composer's editing-mode header, which here only a recomposition lambda calls: composes nothing.
@file:JvmName("TextComposerKt")

package io.element.android.libraries.textcomposer

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun EditingModeView(changed: Int, composer: Composer, text: String?, onResetComposerMode: () -> Unit) {
}
