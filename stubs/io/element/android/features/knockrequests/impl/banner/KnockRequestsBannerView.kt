// Stand-in for the knock-requests banner view (the knock-requests feature is not in the build).
package io.element.android.features.knockrequests.impl.banner

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun KnockRequestsBannerView(state: Any?, onViewRequestsClick: () -> Unit, modifier: Modifier?) {
}
