// Stand-in for screens that only recomposition lambdas call here: QrCodeScanState.
package io.element.android.features.login.impl.screens.qrcode.scan

class QrCodeScanState
