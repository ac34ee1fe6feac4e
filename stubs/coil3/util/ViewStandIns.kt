// Stand-in for screens that only the room screen's recomposition lambda (MessagesViewLambda37) re-invokes here: composes nothing.
@file:Suppress("UNUSED_PARAMETER")

package coil3.util

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeState
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsState
import kotlin.jvm.functions.Function0

fun AnalyticsSettingsView(state: AnalyticsSettingsState, onBackClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit

fun ScanQrCodeView(state: ScanQrCodeState, onBackClick: Function0<Unit>, modifier: Modifier, composer: Composer, changed: Int) = Unit
