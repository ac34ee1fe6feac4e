// Stand-in for the QR-code analyzer's merged lambda, which only merged factories build or pass on here.
package io.element.android.libraries.qrcode

class `QRCodeAnalyzer$$ExternalSyntheticLambda0`(@JvmField val `$r8$classId`: Int) : () -> Any? {
    override fun invoke(): Any? = null
}
