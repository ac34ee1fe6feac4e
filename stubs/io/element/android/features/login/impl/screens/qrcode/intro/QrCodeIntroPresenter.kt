// Stand-in for the QR code login intro presenter, built only by a merged factory here.
package io.element.android.features.login.impl.screens.qrcode.intro

class QrCodeIntroPresenter(
    buildMeta: Any,
    permissionsPresenterFactory: Any,
)
