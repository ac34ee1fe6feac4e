// Stand-in for CameraX (Google Maven only), which R8 made the host of the QR-code scan screen.
package androidx.camera.core

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.login.impl.screens.qrcode.scan.QrCodeScanState

object AspectRatio {
    @JvmStatic
    fun QrCodeScanView(state: QrCodeScanState, onBackClick: () -> Unit, onQrCodeDataReady: (Any?) -> Unit, modifier: Modifier, composer: Composer, changed: Int) = Unit
}
