// Stand-in for the user profile's header section, which here only a recomposition lambda calls: composes nothing.
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.libraries.matrix.api.user.DisplayedStatus

@Suppress("UNUSED_PARAMETER")
fun UserProfileHeaderSection(
    text1: String,
    text2: String,
    text3: String,
    verificationState: UserProfileVerificationState,
    onTextAction: (String) -> Unit,
    action1: () -> Unit,
    action2: () -> Unit,
    status: DisplayedStatus,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
) {
}
