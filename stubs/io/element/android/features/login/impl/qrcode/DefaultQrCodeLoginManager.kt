// Stand-in for the QR-code login manager, which only the merged factory names here.
package io.element.android.features.login.impl.qrcode

class DefaultQrCodeLoginManager
