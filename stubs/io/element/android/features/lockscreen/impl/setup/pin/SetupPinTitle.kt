// Stand-in for the PIN setup screen's top bar title, which here only a recomposition lambda shows: composes nothing.
package io.element.android.features.lockscreen.impl.setup.pin

import androidx.compose.runtime.Composer

val `lambda$494933089`: (Composer, Int) -> Unit = { _, _ -> }
