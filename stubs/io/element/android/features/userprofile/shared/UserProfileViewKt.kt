// Stand-in for the user profile screen's top bar title, which here only a recomposition lambda shows: composes nothing.
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.Composer

object UserProfileViewKt {
    @JvmField
    val topBarTitle: (Composer, Int) -> Unit = { _, _ -> }
}
