// Stand-in for the share-location screen's items, which here only a recomposition lambda calls: compose nothing.
package io.element.android.features.location.impl.share

import androidx.compose.runtime.Composer

@Suppress("UNUSED_PARAMETER")
fun ShareCurrentLocationItem(onClick: () -> Unit, composer: Composer, changed: Int) {
}

@Suppress("UNUSED_PARAMETER")
fun ShareLiveLocationItem(onClick: () -> Unit, composer: Composer, changed: Int) {
}
